package app.network3;

import android.content.Context;

import com.google.gson.Gson;

import app.settings3.DeviceIdentity;
import tt.Provider;
import tt.Provider2;
import yu.Lazy;

/**
 * Each get() builds a new OnlineServicesApi, fetching config, context and Gson from their
 * providers at that moment.
 */
public final class StoreFactory implements Provider {
    public final Lazy<DeviceIdentity> configProvider;
    public final Lazy<Context> contextProvider;
    public final Lazy<Gson> gsonProvider;

    public StoreFactory(Provider2 configProvider, Provider2 contextProvider, Provider2 gsonProvider) {
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        DeviceIdentity config = configProvider.get();
        Context context = contextProvider.get();
        Gson gson = gsonProvider.get();
        return new OnlineServicesApi(context, gson, config);
    }
}
