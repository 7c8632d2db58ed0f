/*
 * A Dagger factory that builds an OnlineServicesApi from a DeviceIdentity, an Android Context and
 * a Gson instance, each pulled from its own provider.
 */
package app.network3;

import android.content.Context;

import com.google.gson.Gson;

import app.settings3.DeviceIdentity;
import dagger.internal.Factory;

public final class StoreFactory implements Factory<OnlineServicesApi> {
    public final javax.inject.Provider<DeviceIdentity> configProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<Gson> gsonProvider;

    public StoreFactory(dagger.internal.Provider configProvider, dagger.internal.Provider contextProvider, dagger.internal.Provider gsonProvider) {
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final OnlineServicesApi get() {
        DeviceIdentity config = configProvider.get();
        Context context = contextProvider.get();
        Gson gson = gsonProvider.get();
        return new OnlineServicesApi(context, gson, config);
    }
}
