/*
 * Binds the settings_section_account layout: inflate builds the view tree, and bind looks up the
 * title, the rows container, eleven SettingsItemView rows and the divider by id, failing fast if
 * any is absent. The resulting object keeps direct references to those views, so callers read and
 * update them without further lookups. The layout root must be a LinearLayout, because bind casts
 * it.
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
 * Binding of layout settings_section_account, the settings screen's general section: its title, the container of its
 * rows, the rows and the divider below it.
 */
public final class SettingsAccountBinding implements ViewBinding {
    /**
     * This is the view that bind received, cast to LinearLayout, and it is also what getRoot
     * returns.
     */
    public final LinearLayout root;
    public final TextView tvTitle;
    public final LinearLayout container;
    public final SettingsItemView itemAccount;
    public final SettingsItemView itemNotifications;
    public final SettingsItemView itemDelivery;
    public final SettingsItemView itemDataManagement;
    public final SettingsItemView itemInternalStorage;
    public final SettingsItemView itemStoragePath;
    public final SettingsItemView itemRemoveIssues;
    public final SettingsItemView itemTheme;
    public final SettingsItemView itemAccordion;
    public final SettingsItemView itemStartScreen;
    public final SettingsItemView itemTips;
    public final View divider;

    /**
     * Private, so instances come only from bind, where every view argument besides root has
     * already passed the null check.
     */
    private SettingsAccountBinding(
            LinearLayout root,
            TextView tvTitle,
            LinearLayout container,
            SettingsItemView itemAccount,
            SettingsItemView itemNotifications,
            SettingsItemView itemDelivery,
            SettingsItemView itemDataManagement,
            SettingsItemView itemInternalStorage,
            SettingsItemView itemStoragePath,
            SettingsItemView itemRemoveIssues,
            SettingsItemView itemTheme,
            SettingsItemView itemAccordion,
            SettingsItemView itemStartScreen,
            SettingsItemView itemTips,
            View divider) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.container = container;
        this.itemAccount = itemAccount;
        this.itemNotifications = itemNotifications;
        this.itemDelivery = itemDelivery;
        this.itemDataManagement = itemDataManagement;
        this.itemInternalStorage = itemInternalStorage;
        this.itemStoragePath = itemStoragePath;
        this.itemRemoveIssues = itemRemoveIssues;
        this.itemTheme = itemTheme;
        this.itemAccordion = itemAccordion;
        this.itemStartScreen = itemStartScreen;
        this.itemTips = itemTips;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds
     * the view itself when attachToParent is true; in that case parent must be non-null, or
     * addView throws NullPointerException.
     */
    public static SettingsAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_section_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so the returned binding refers to the same view that
        // now sits in parent.
        return bind(root);
    }

    public static SettingsAccountBinding bind(View root) {
        // Each lookup searches the views under root for the id; a view that has the id but a
        // different class throws ClassCastException here, because the generic result is cast to
        // the declared local type.
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        LinearLayout container = ViewBindings.findChildViewById(root, R.id.container);
        SettingsItemView itemAccount = ViewBindings.findChildViewById(root, R.id.item_account);
        SettingsItemView itemNotifications = ViewBindings.findChildViewById(root, R.id.item_notifications);
        SettingsItemView itemDelivery = ViewBindings.findChildViewById(root, R.id.item_delivery);
        SettingsItemView itemDataManagement = ViewBindings.findChildViewById(root, R.id.item_data_management);
        SettingsItemView itemInternalStorage = ViewBindings.findChildViewById(root, R.id.item_internal_storage);
        SettingsItemView itemStoragePath = ViewBindings.findChildViewById(root, R.id.item_storage_path);
        SettingsItemView itemRemoveIssues = ViewBindings.findChildViewById(root, R.id.item_remove_issues);
        SettingsItemView itemTheme = ViewBindings.findChildViewById(root, R.id.item_theme);
        SettingsItemView itemAccordion = ViewBindings.findChildViewById(root, R.id.item_accordion);
        SettingsItemView itemStartScreen = ViewBindings.findChildViewById(root, R.id.item_start_screen);
        SettingsItemView itemTips = ViewBindings.findChildViewById(root, R.id.item_tips);
        View divider = ViewBindings.findChildViewById(root, R.id.divider);
        // All fourteen lookups finish before this single check, so a binding is never built with a
        // null field; the message names only the layout, so the missing id has to be found by
        // checking each lookup above.
        if (tvTitle == null || container == null || itemAccount == null || itemNotifications == null || itemDelivery == null || itemDataManagement == null || itemInternalStorage == null || itemStoragePath == null || itemRemoveIssues == null || itemTheme == null || itemAccordion == null || itemStartScreen == null || itemTips == null || divider == null) {
            throw new NullPointerException("Missing required view in settings_section_account");
        }
        // The cast requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException, even after all the child checks have passed.
        return new SettingsAccountBinding((LinearLayout) root, tvTitle, container, itemAccount, itemNotifications, itemDelivery, itemDataManagement, itemInternalStorage, itemStoragePath, itemRemoveIssues, itemTheme, itemAccordion, itemStartScreen, itemTips, divider);
    }
}
