/*
 * Binds the settings_section_notifications layout: inflate creates the root, and bind then finds
 * the title, the rows container, three SettingsItemView rows and the divider under that root. Any
 * missing view stops binding with a NullPointerException.
 */
package settings.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

/**
 * Binding of layout settings_section_notifications, the settings screen's HotSpot section: its title, the container of its
 * rows, the rows and the divider below it.
 */
public final class SettingsNotificationsBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final LinearLayout container;
    public final SettingsItemView itemOne;
    public final SettingsItemView itemLocation;
    public final SettingsItemView itemThree;
    public final View divider;

    /**
     * Private, and reached only from bind once all six child lookups have returned non-null views.
     */
    private SettingsNotificationsBinding(
            LinearLayout root,
            TextView tvTitle,
            LinearLayout container,
            SettingsItemView itemOne,
            SettingsItemView itemLocation,
            SettingsItemView itemThree,
            View divider) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.container = container;
        this.itemOne = itemOne;
        this.itemLocation = itemLocation;
        this.itemThree = itemThree;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * With attachToParent true the parent must be non-null, since this method calls addView itself
     * instead of letting the inflater attach the view.
     */
    public static SettingsNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_section_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsNotificationsBinding bind(View root) {
        // A view that has the id but is not of the local's declared type throws ClassCastException
        // at assignment.
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        LinearLayout container = ViewBindings.findChildViewById(root, R.id.container);
        SettingsItemView itemOne = ViewBindings.findChildViewById(root, R.id.item_one);
        SettingsItemView itemLocation = ViewBindings.findChildViewById(root, R.id.item_location);
        SettingsItemView itemThree = ViewBindings.findChildViewById(root, R.id.item_three);
        View divider = ViewBindings.findChildViewById(root, R.id.divider);
        // For example, if item_location is absent from the layout, itemLocation is null here and
        // the NullPointerException is thrown before any binding exists.
        if (tvTitle == null || container == null || itemOne == null || itemLocation == null || itemThree == null || divider == null) {
            throw new NullPointerException("Missing required view in settings_section_notifications");
        }
        // The cast requires the layout root to be a LinearLayout, and it is checked only after all
        // the children have been found.
        return new SettingsNotificationsBinding((LinearLayout) root, tvTitle, container, itemOne, itemLocation, itemThree, divider);
    }
}
