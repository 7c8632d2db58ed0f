package app.settings3;

import android.content.Context;

import factory.Provider;

import factory.Provider2;

import inject.Lazy;

/**
 * Builds a new SettingsStore on each get(); constructor arguments follow field order: context,
 * AppConfig, DeviceIdentity.
 */
public final class ContextTripleProvider implements Provider {
    public final Lazy<Context> contextProvider;
    public final Lazy<AppConfig> helperProvider;
    public final Lazy<DeviceIdentity> storeProvider;

    public ContextTripleProvider(Provider2 provider2, Provider2 provider22, Provider2 provider23) {
        this.contextProvider = provider2;
        this.helperProvider = provider22;
        this.storeProvider = provider23;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        AppConfig helper = this.helperProvider.get();
        DeviceIdentity store = this.storeProvider.get();
        return new SettingsStore(context, helper, store);
    }
}
