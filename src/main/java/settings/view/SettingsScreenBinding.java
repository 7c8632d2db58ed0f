package settings.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for the settings screen root layout.
 * Holds the bindings of all settings sections.
 * Provides access to the root view via getRoot().
 */
public final class SettingsScreenBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final InfoSectionBinding languageSection;
    public final SettingsAccountBinding accountSection;
    public final SettingsNotificationsBinding notificationsSection;

    public final SettingsReadingBinding aboutSection;
    public final PublishersSectionBinding storageSection;
    public final SettingsMainBinding settingsSection;

    /**
     * The constructor's parameter order differs from the field order; callers must pass the
     * sections in this order: main, account, notifications, info, publishers, reading. Field names
     * do not match their types (aboutSection is a SettingsReadingBinding, storageSection a
     * PublishersSectionBinding), so go by the type.
     */
    public SettingsScreenBinding(
            ConstraintLayout root,
            SettingsMainBinding settingsSection,
            SettingsAccountBinding accountSection,
            SettingsNotificationsBinding notificationsSection,
            InfoSectionBinding languageSection,
            PublishersSectionBinding storageSection,
            SettingsReadingBinding aboutSection) {
        this.root = root;
        this.settingsSection = settingsSection;
        this.accountSection = accountSection;
        this.notificationsSection = notificationsSection;
        this.languageSection = languageSection;
        this.storageSection = storageSection;
        this.aboutSection = aboutSection;
    }

    @Override
    public final View getRoot() {
        // This is the whole settings screen layout, as opposed to the section bindings' own roots.
        return root;
    }
}
