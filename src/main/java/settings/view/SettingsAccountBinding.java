package settings.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a settings section with eleven items and a label.
 * Provides access to the root view via getRoot().
 */
public final class SettingsAccountBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout container;

    public final SettingsItemView itemProfile;
    public final SettingsItemView itemAccount;
    public final SettingsItemView itemNotifications;
    public final SettingsItemView itemLanguage;
    public final SettingsItemView itemStorage;
    public final SettingsItemView itemDownloads;
    public final SettingsItemView itemReading;

    public final SettingsItemView itemSync;
    public final SettingsItemView itemPrivacy;
    public final SettingsItemView itemHelp;

    public final SettingsItemView itemAbout;
    public final TextView versionLabel;

    /**
     * Eleven SettingsItemView parameters of the same type are assigned by position; an
     * out-of-order argument compiles and silently binds the wrong view to a field.
     */
    public SettingsAccountBinding(
            LinearLayout root,
            LinearLayout container,
            SettingsItemView itemProfile,
            SettingsItemView itemAccount,
            SettingsItemView itemNotifications,
            SettingsItemView itemLanguage,
            SettingsItemView itemStorage,
            SettingsItemView itemDownloads,
            SettingsItemView itemReading,
            SettingsItemView itemSync,
            SettingsItemView itemPrivacy,
            SettingsItemView itemHelp,
            SettingsItemView itemAbout,
            TextView versionLabel) {
        this.root = root;
        this.container = container;
        this.itemProfile = itemProfile;
        this.itemAccount = itemAccount;
        this.itemNotifications = itemNotifications;
        this.itemLanguage = itemLanguage;
        this.itemStorage = itemStorage;
        this.itemDownloads = itemDownloads;
        this.itemReading = itemReading;
        this.itemSync = itemSync;
        this.itemPrivacy = itemPrivacy;
        this.itemHelp = itemHelp;
        this.itemAbout = itemAbout;
        this.versionLabel = versionLabel;
    }

    @Override
    public final View getRoot() {
        // This is the outer layout rather than the container that holds the items.
        return root;
    }
}
