/*
 * Gives the for-publishers section of the settings screen typed access to its title, container,
 * single email row and divider. inflate inflates the layout detached, attaches it only when asked,
 * and then binds it. bind looks up each view by id under the root, throws a NullPointerException
 * naming the layout if any is absent, and casts the root to LinearLayout.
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
 * Binding of layout settings_section_publishers, the settings screen's for-publishers section: its title, the container of its
 * rows, the rows and the divider below it.
 */
public final class PublishersSectionBinding implements ViewBinding {
    /**
     * The section's outer view, which getRoot returns; the row itself sits inside container.
     */
    public final LinearLayout root;
    public final TextView tvTitle;
    public final LinearLayout container;
    public final SettingsItemView itemEmail;
    public final View divider;

    private PublishersSectionBinding(
            LinearLayout root,
            TextView tvTitle,
            LinearLayout container,
            SettingsItemView itemEmail,
            View divider) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.container = container;
        this.itemEmail = itemEmail;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static PublishersSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout's root rather than parent; with attachToParent true,
        // parent must not be null because addView is called on it.
        View root = inflater.inflate(R.layout.settings_section_publishers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view passed in must be the section's root; the lookups search its descendants, and the
     * root is cast to LinearLayout.
     */
    public static PublishersSectionBinding bind(View root) {
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        LinearLayout container = ViewBindings.findChildViewById(root, R.id.container);
        SettingsItemView itemEmail = ViewBindings.findChildViewById(root, R.id.item_email);
        View divider = ViewBindings.findChildViewById(root, R.id.divider);
        // All four views must be present, and a single missing one fails the whole bind without
        // saying which.
        if (tvTitle == null || container == null || itemEmail == null || divider == null) {
            throw new NullPointerException("Missing required view in settings_section_publishers");
        }
        return new PublishersSectionBinding((LinearLayout) root, tvTitle, container, itemEmail, divider);
    }
}
