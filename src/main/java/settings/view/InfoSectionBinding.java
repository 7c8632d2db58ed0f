/*
 * Wraps the information section of the settings screen in typed view references. inflate always
 * inflates the layout detached, attaches it to parent only on request, and binds the result. bind
 * finds the title, the container, five rows and the divider under the root, and rejects the layout
 * as a whole if any one of them is absent. The root is cast to LinearLayout.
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
 * Binding of layout settings_section_info, the settings screen's information section: its title, the container of its
 * rows, the rows and the divider below it.
 */
public final class InfoSectionBinding implements ViewBinding {
    /**
     * The section's outer view, which getRoot returns; it is a separate view from container, which
     * holds the rows.
     */
    public final LinearLayout root;
    public final TextView tvTitle;
    public final LinearLayout container;
    public final SettingsItemView itemFeedback;
    public final SettingsItemView itemLicenses;
    public final SettingsItemView itemPrivacy;
    public final SettingsItemView itemTerms;
    public final SettingsItemView itemVersion;
    public final View divider;

    /**
     * The constructor is reached only through bind, after every view has passed the null check.
     */
    private InfoSectionBinding(
            LinearLayout root,
            TextView tvTitle,
            LinearLayout container,
            SettingsItemView itemFeedback,
            SettingsItemView itemLicenses,
            SettingsItemView itemPrivacy,
            SettingsItemView itemTerms,
            SettingsItemView itemVersion,
            View divider) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.container = container;
        this.itemFeedback = itemFeedback;
        this.itemLicenses = itemLicenses;
        this.itemPrivacy = itemPrivacy;
        this.itemTerms = itemTerms;
        this.itemVersion = itemVersion;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static InfoSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so that the returned view is the section's root
        // and not parent; parent must be non-null when attachToParent is true, since addView is
        // then called on it.
        View root = inflater.inflate(R.layout.settings_section_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InfoSectionBinding bind(View root) {
        // Each id is resolved among the root's descendants; a row missing from the layout comes
        // back null here.
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        LinearLayout container = ViewBindings.findChildViewById(root, R.id.container);
        SettingsItemView itemFeedback = ViewBindings.findChildViewById(root, R.id.item_feedback);
        SettingsItemView itemLicenses = ViewBindings.findChildViewById(root, R.id.item_licenses);
        SettingsItemView itemPrivacy = ViewBindings.findChildViewById(root, R.id.item_privacy);
        SettingsItemView itemTerms = ViewBindings.findChildViewById(root, R.id.item_terms);
        SettingsItemView itemVersion = ViewBindings.findChildViewById(root, R.id.item_version);
        View divider = ViewBindings.findChildViewById(root, R.id.divider);
        // One check covers all eight views, so the exception says which layout failed but not
        // which view.
        if (tvTitle == null || container == null || itemFeedback == null || itemLicenses == null || itemPrivacy == null || itemTerms == null || itemVersion == null || divider == null) {
            throw new NullPointerException("Missing required view in settings_section_info");
        }
        // The cast means that a root which is not a LinearLayout fails here with
        // ClassCastException.
        return new InfoSectionBinding((LinearLayout) root, tvTitle, container, itemFeedback, itemLicenses, itemPrivacy, itemTerms, itemVersion, divider);
    }
}
