/*
 * Binds the settings_screen layout by finding six section views under its root and passing each to
 * its section binding's bind, so one call produces the screen binding and all nested section
 * bindings. This method checks only that each section is present; each section's bind then checks
 * its own rows and throws its own error if one is missing. The root must be a ConstraintLayout.
 */
package settings.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding for the settings screen root layout.
 * Holds the bindings of all settings sections.
 * Provides access to the root view via getRoot().
 */
public final class SettingsScreenBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Each field is bound from the view whose id matches its name; for example, aboutSection comes
     * from about_section and is bound as a SettingsReadingBinding.
     */
    public final InfoSectionBinding languageSection;
    public final SettingsAccountBinding accountSection;
    public final SettingsNotificationsBinding notificationsSection;

    public final SettingsReadingBinding aboutSection;
    public final PublishersSectionBinding storageSection;
    public final SettingsMainBinding settingsSection;

    /**
     * Parameter order differs from field declaration order; bind passes settings, account,
     * notifications, language, storage and then about, and any other call must follow the same
     * order.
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
        return root;
    }

    public static SettingsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsScreenBinding bind(View root) {
        // Section views are kept as plain View, because each section's bind casts its own root.
        View settingsSection = ViewBindings.findChildViewById(root, R.id.settings_section);
        View accountSection = ViewBindings.findChildViewById(root, R.id.account_section);
        View notificationsSection = ViewBindings.findChildViewById(root, R.id.notifications_section);
        View languageSection = ViewBindings.findChildViewById(root, R.id.language_section);
        View storageSection = ViewBindings.findChildViewById(root, R.id.storage_section);
        View aboutSection = ViewBindings.findChildViewById(root, R.id.about_section);
        if (settingsSection == null || accountSection == null || notificationsSection == null
                || languageSection == null || storageSection == null || aboutSection == null) {
            // This check covers only the six section containers; a row missing inside a section is
            // reported by that section's bind.
            throw new NullPointerException("Missing required view in settings_screen");
        }
        // Sections bind in argument order, so when several are incomplete the settings section's
        // error is thrown first. Each bind searches only inside its own section view, so ids that
        // several section layouts use, such as tv_title and divider, resolve within that section.
        return new SettingsScreenBinding((ConstraintLayout) root,
                SettingsMainBinding.bind(settingsSection),
                SettingsAccountBinding.bind(accountSection),
                SettingsNotificationsBinding.bind(notificationsSection),
                InfoSectionBinding.bind(languageSection),
                PublishersSectionBinding.bind(storageSection),
                SettingsReadingBinding.bind(aboutSection));
    }
}
