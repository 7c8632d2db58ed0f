package app.wiring;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.settings3.AppConfig;


import app.permission.ContextPermissionChecker;
import app.settings3.SettingsStore;

public final class ViewModelFactory implements Factory<NotificationPrompt> {
    public final javax.inject.Provider<AppConfig> configSource;
    public final javax.inject.Provider<SettingsStore> feedSource;
    public final javax.inject.Provider<ContextPermissionChecker> settingsSource;

    /**
     * Parameter order is feed, settings, config (as NotificationPrompt takes them), so callers
     * must pass sources in the same order.
     */
    public ViewModelFactory(Provider feed, Provider settings, Provider config) {
        this.feedSource = feed;
        this.configSource = config;
        settingsSource = settings;
    }

    @Override
    public final NotificationPrompt get() {
        return new NotificationPrompt(feedSource.get(), settingsSource.get(), configSource.get());
    }
}
