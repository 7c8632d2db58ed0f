/*
 * Binds the settings_section_main layout: inflate creates the view tree, and bind resolves the
 * title, the rows container, six SettingsItemView rows, a version label and the divider, rejecting
 * the layout if any is missing. The binding then keeps these references so callers skip repeated
 * lookups.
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
 * Binding of layout settings_section_main, the settings screen's debug section: its title, the container of its
 * rows, the rows and the divider below it.
 */
public final class SettingsMainBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final LinearLayout container;
    public final SettingsItemView itemAbout;
    public final SettingsItemView itemAccount;
    public final SettingsItemView itemDownloads;
    public final SettingsItemView itemLanguage;
    public final SettingsItemView itemStorage;
    public final SettingsItemView itemNotifications;
    /**
     * versionLabel is a plain TextView rather than a SettingsItemView, so it is looked up and
     * stored with that type.
     */
    public final TextView versionLabel;
    public final View divider;

    /**
     * Private, so instances come only from bind, after its null check has passed for every child
     * view.
     */
    private SettingsMainBinding(
            LinearLayout root,
            TextView tvTitle,
            LinearLayout container,
            SettingsItemView itemAbout,
            SettingsItemView itemAccount,
            SettingsItemView itemDownloads,
            SettingsItemView itemLanguage,
            SettingsItemView itemStorage,
            SettingsItemView itemNotifications,
            TextView versionLabel,
            View divider) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.container = container;
        this.itemAbout = itemAbout;
        this.itemAccount = itemAccount;
        this.itemDownloads = itemDownloads;
        this.itemLanguage = itemLanguage;
        this.itemStorage = itemStorage;
        this.itemNotifications = itemNotifications;
        this.versionLabel = versionLabel;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * The parent is passed to the inflater only for layout parameters; the view is added to it
     * here only when attachToParent is true, which then needs a non-null parent.
     */
    public static SettingsMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_section_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsMainBinding bind(View root) {
        // Lookups search below root; a view that has the id but another class throws
        // ClassCastException on assignment to the typed local.
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        LinearLayout container = ViewBindings.findChildViewById(root, R.id.container);
        SettingsItemView itemAbout = ViewBindings.findChildViewById(root, R.id.item_about);
        SettingsItemView itemAccount = ViewBindings.findChildViewById(root, R.id.item_account);
        SettingsItemView itemDownloads = ViewBindings.findChildViewById(root, R.id.item_downloads);
        SettingsItemView itemLanguage = ViewBindings.findChildViewById(root, R.id.item_language);
        SettingsItemView itemStorage = ViewBindings.findChildViewById(root, R.id.item_storage);
        SettingsItemView itemNotifications = ViewBindings.findChildViewById(root, R.id.item_notifications);
        TextView versionLabel = ViewBindings.findChildViewById(root, R.id.version_label);
        View divider = ViewBindings.findChildViewById(root, R.id.divider);
        // All ten lookups run before this check, so a missing view aborts binding before any
        // object is created; the message names the layout but not the missing id.
        if (tvTitle == null || container == null || itemAbout == null || itemAccount == null || itemDownloads == null || itemLanguage == null || itemStorage == null || itemNotifications == null || versionLabel == null || divider == null) {
            throw new NullPointerException("Missing required view in settings_section_main");
        }
        // The root itself must be a LinearLayout, or this cast throws ClassCastException.
        return new SettingsMainBinding((LinearLayout) root, tvTitle, container, itemAbout, itemAccount, itemDownloads, itemLanguage, itemStorage, itemNotifications, versionLabel, divider);
    }
}
