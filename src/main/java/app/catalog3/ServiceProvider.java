package app.catalog3;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;

import tt.Provider;
import tt.Provider2;

import yu.Lazy;

/**
 * Builds a new SignInProviders on every get; the Lazy holders resolve the context and service
 * cache only when they are first needed.
 */
public final class ServiceProvider implements Provider {
    public final Lazy<Context> contextProvider;
    public final Lazy<ServiceCache> serviceProvider;

    public ServiceProvider(Provider2 provider2, Provider2 provider22) {
        this.contextProvider = provider2;
        this.serviceProvider = provider22;
    }

    @Override // tt.Provider
    public final Object get() {
        return new SignInProviders(this.contextProvider.get(), this.serviceProvider.get());
    }
}
