package app.wiring;

import app.settings3.AppConfig;

import tt.c_2;
import tt.e_2;

import app.permission.ContextPermissionChecker;
import app.settings3.SettingsStore;

public final class ViewModelFactory implements c_2 {
    public final yu.a_2<AppConfig> configSource;
    public final yu.a_2<SettingsStore> feedSource;
    public final yu.a_2<ContextPermissionChecker> settingsSource;

    /**
     * Parameter order is feed, config, settings; the fields take them in that order, so callers
     * must pass sources in the same order.
     */
    public ViewModelFactory(e_2 feed, e_2 config, e_2 settings) {
        this.feedSource = feed;
        this.configSource = config;
        settingsSource = settings;
    }

    @Override
    public final Object get() {
        return new NotificationPrompt(feedSource.get(), configSource.get(), settingsSource.get());
    }
}
