/*
 * Dagger factory that creates a new SettingsViewModel with the current AppSettings on every get()
 * call.
 */
package app.settings2;

import app.settings.AppSettings;

public final class SettingsMenuFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppSettings> navigator;

    public SettingsMenuFactory(dagger.internal.Provider navigator) {
        this.navigator = navigator;
    }

    @Override
    public final Object get() {
        return new SettingsViewModel(navigator.get());
    }
}
