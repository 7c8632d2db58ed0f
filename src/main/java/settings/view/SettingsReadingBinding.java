package settings.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a settings section with a divider, seven items and a label.
 * Provides access to the root view via getRoot().
 */
public final class SettingsReadingBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout container;

    public final View divider;
    public final SettingsItemView itemOne;
    public final SettingsItemView itemTwo;
    public final SettingsItemView itemThree;
    public final SettingsItemView itemFour;
    public final SettingsItemView itemFive;
    public final SettingsItemView itemSix;
    public final SettingsItemView itemSeven;

    public final TextView labelText;

    /**
     * The seven items share one type and are bound by position only, so the argument order must
     * match the layout's view order.
     */
    public SettingsReadingBinding(
            LinearLayout root,
            LinearLayout container,
            View divider,
            SettingsItemView itemOne,
            SettingsItemView itemTwo,
            SettingsItemView itemThree,
            SettingsItemView itemFour,
            SettingsItemView itemFive,
            SettingsItemView itemSix,
            SettingsItemView itemSeven,
            TextView labelText) {
        this.root = root;
        this.container = container;
        this.divider = divider;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.labelText = labelText;
    }

    @Override
    public final View getRoot() {
        // This is the outer layout, not the inner container that holds the items.
        return root;
    }
}
