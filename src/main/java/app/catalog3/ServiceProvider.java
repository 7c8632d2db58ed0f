/*
 * Dagger factory that builds a new SignInProviders from an Android Context and a ServiceCache on
 * every get call.
 */
package app.catalog3;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;

import dagger.Lazy;

public final class ServiceProvider implements Factory<SignInProviders> {
    public final Lazy<Context> contextProvider;
    public final Lazy<ServiceCache> serviceProvider;

    /**
     * DoubleCheck.lazy resolves each provider on first use and reuses its value for every later
     * SignInProviders this factory creates.
     */
    public ServiceProvider(dagger.internal.Provider provider2, dagger.internal.Provider provider22) {
        this.contextProvider = DoubleCheck.lazy(provider2);
        this.serviceProvider = DoubleCheck.lazy(provider22);
    }

    @Override
    public final SignInProviders get() {
        return new SignInProviders(this.contextProvider.get(), this.serviceProvider.get());
    }
}
