package app.core;

import android.content.Context;

import app.inject.Provider;
import app.inject.Provider2;
import app.provider.Lazy;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;

/**
 * Provider that builds a new AffiliationFetcher on each get, resolving all four lazy dependencies
 * at that moment. The constructor assumes each Provider2 is also a Lazy of the matching type.
 */
public final class ContextServiceFactory implements Provider {
    public final Lazy<Context> contextProvider;
    public final Lazy<SettingsStore> sourceProvider;
    public final Lazy<DeviceIdentity> settingsProvider;
    public final Lazy<AppConfig> apiProvider;

    public ContextServiceFactory(Provider2 contextProvider, Provider2 sourceProvider, Provider2 settingsProvider, Provider2 apiProvider) {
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
