package settings.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a settings section with a divider, three items and a label.
 * Provides access to the root view via getRoot().
 */
public final class SettingsNotificationsBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout container;

    public final View divider;
    public final SettingsItemView itemOne;
    public final SettingsItemView itemTwo;
    public final SettingsItemView itemThree;

    public final TextView labelText;

    /**
     * The divider and the three items are matched by position, so the call site must follow this
     * exact parameter order.
     */
    public SettingsNotificationsBinding(
            LinearLayout root,
            LinearLayout container,
            View divider,
            SettingsItemView itemOne,
            SettingsItemView itemTwo,
            SettingsItemView itemThree,
            TextView labelText) {
        this.root = root;
        this.container = container;
        this.divider = divider;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.labelText = labelText;
    }

    @Override
    public final View getRoot() {
        // This is the outer layout, not the inner container.
        return root;
    }
}
