package settings.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a settings section with six items and a label.
 * Provides access to the root layout via getRoot().
 */
public final class SettingsMainBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout container;

    public final SettingsItemView itemAccount;
    public final SettingsItemView itemNotifications;
    public final SettingsItemView itemLanguage;

    public final SettingsItemView itemStorage;
    public final SettingsItemView itemDownloads;
    public final SettingsItemView itemAbout;
    public final TextView versionLabel;

    /**
     * Items are passed positionally and all share one type, so swapping two arguments compiles but
     * binds the wrong views. root and container are separate layouts.
     */
    public SettingsMainBinding(
            LinearLayout root,
            LinearLayout container,
            SettingsItemView itemAccount,
            SettingsItemView itemNotifications,
            SettingsItemView itemLanguage,
            SettingsItemView itemStorage,
            SettingsItemView itemDownloads,
            SettingsItemView itemAbout,
            TextView versionLabel) {
        this.root = root;
        this.container = container;
        this.itemAccount = itemAccount;
        this.itemNotifications = itemNotifications;
        this.itemLanguage = itemLanguage;
        this.itemStorage = itemStorage;
        this.itemDownloads = itemDownloads;
        this.itemAbout = itemAbout;
        this.versionLabel = versionLabel;
    }

    @Override
    public final View getRoot() {
        // This is the outer layout, not the inner container that holds the items.
        return root;
    }
}
