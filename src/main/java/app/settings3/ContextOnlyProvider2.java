package app.settings3;

import android.content.Context;

import factory.Provider;

import factory.Provider2;

import inject.Lazy;

/**
 * Creates a new DeviceIdentity from the injected context on each get().
 */
public final class ContextOnlyProvider2 implements Provider {
    public final Lazy<Context> contextProvider;

    public ContextOnlyProvider2(Provider2 provider2) {
        this.contextProvider = provider2;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        return new DeviceIdentity(context);
    }
}
