/*
 * Lazily created singleton. On construction it injects its dependencies and makes sure the stored
 * install time belongs to the running version. The settings value starts with a version name
 * before a "|". When that value is missing or empty, or names another version,
 * saveCurrentVersionInstalledTime rewrites it.
 */
package app.core;

import android.text.TextUtils;

import analytics3.CompositeAnalyticsTracker;
import app.di.AppComponent3;
import app.di.ComponentHolder;
import app.util.DateFormats;
import app.settings3.SettingsStore;

import java.text.SimpleDateFormat;

public final class VersionChecker {
    public CompositeAnalyticsTracker tracker;
    public SettingsStore settings;
    public static volatile VersionChecker instance;
    public long timestamp;
    public int count;

    public VersionChecker() {
        AppComponent3.current();
        // Injection fills settings, so it must run before settings is read below.
        ComponentHolder.component.inject(this);
        SettingsStore settings = this.settings;
        String stored = settings.getPreferences().getString("current_version_installed_time", null);
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        if (!TextUtils.isEmpty(stored)) {
            // The stored value starts with the version name, followed by "|".
            String[] parts = stored.split("\\|");
            // For example, a stored value "5.0|…" under version name "5.1" triggers a save.
            if (!settings.getBuildInfo().getVersionName().equals(parts[0])) {
                settings.saveCurrentVersionInstalledTime();
            }
        } else {
            settings.saveCurrentVersionInstalledTime();
        }
    }

    /**
     * Double-checked locking. The volatile field lets other threads see the fully built instance.
     * The inner null check stops two threads that both passed the outer check from each
     * constructing an instance.
     */
    public static VersionChecker getInstance() {
        if (instance == null) {
            synchronized (VersionChecker.class) {
                if (instance == null) {
                    instance = new VersionChecker();
                }
            }
        }
        return instance;
    }
}
