package app.core;

import android.content.Context;

import app.factory.SubscriptionCache;
import dagger.internal.Factory;
import dagger.internal.Provider;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * Factory that builds a new ServiceCache on each get. All five lazy dependencies resolve at that
 * moment, so each Provider passed in must also be a Provider of the matching type.
 */
public final class CoreServiceFactory implements Factory<ServiceCache> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<DatabaseHelper> dataProvider;
    public final javax.inject.Provider<DeviceIdentity> sourceProvider;
    public final javax.inject.Provider<AppConfig> apiProvider;
    public final javax.inject.Provider<SubscriptionCache> settingsProvider;

    public CoreServiceFactory(Provider contextProvider, Provider dataProvider, Provider sourceProvider, Provider apiProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.sourceProvider = sourceProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final ServiceCache get() {
        return new ServiceCache(
                contextProvider.get(),
                dataProvider.get(),
                sourceProvider.get(),
                apiProvider.get(),
                settingsProvider.get()
        );
    }
}
