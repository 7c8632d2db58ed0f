package app.core;

import android.content.Context;

import app.factory.SettingsFactory;
import app.inject.Provider;
import app.inject.Provider2;
import app.provider.Lazy;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * Provider that builds a new ServiceCache on each get. All five lazy dependencies resolve at that
 * moment, so each Provider2 passed in must also be a Lazy of the matching type.
 */
public final class CoreServiceFactory implements Provider {
    public final Lazy<Context> contextProvider;
    public final Lazy<AffiliationFetcher> dataProvider;
    public final Lazy<DeviceIdentity> sourceProvider;
    public final Lazy<AppConfig> apiProvider;
    public final Lazy<SettingsFactory> settingsProvider;

    public CoreServiceFactory(Provider2 contextProvider, Provider2 dataProvider, Provider2 sourceProvider, Provider2 apiProvider, Provider2 settingsProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.sourceProvider = sourceProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new ServiceCache(
                contextProvider.get(),
                dataProvider.get(),
                sourceProvider.get(),
                apiProvider.get(),
                settingsProvider.get()
        );
    }
}
