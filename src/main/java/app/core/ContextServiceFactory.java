package app.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;

/**
 * Factory that builds a new AffiliationFetcher on each get, resolving all four lazy dependencies
 * at that moment. The constructor assumes each Provider is also a Provider of the matching type.
 */
public final class ContextServiceFactory implements Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<SettingsStore> sourceProvider;
    public final javax.inject.Provider<DeviceIdentity> settingsProvider;
    public final javax.inject.Provider<AppConfig> apiProvider;

    public ContextServiceFactory(Provider contextProvider, Provider sourceProvider, Provider settingsProvider, Provider apiProvider) {
        this.contextProvider = contextProvider;
        this.sourceProvider = sourceProvider;
        this.settingsProvider = settingsProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public final Object get() {
        return new AffiliationFetcher(
                contextProvider.get(),
                sourceProvider.get(),
                settingsProvider.get(),
                apiProvider.get()
        );
    }
}
