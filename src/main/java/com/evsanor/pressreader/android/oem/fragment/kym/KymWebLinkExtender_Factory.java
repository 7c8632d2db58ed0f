/*
 * Builds KymWebLinkExtender instances from three providers, for Context, TokenService and
 * ServiceCache. create only stores the providers. get pulls a fresh value from each provider on
 * every call and passes them to newInstance, which calls the constructor directly.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import dagger.internal.Factory;
import dagger.internal.Provider;
import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;

import transforms.TokenService;



public final class KymWebLinkExtender_Factory implements Factory<KymWebLinkExtender> {
    private final Provider<TokenService> appTokenProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ServiceCache> serviceManagerProvider;

    /**
     * Parameter order differs from the field declaration order, but each provider is assigned by
     * name, so it lands in its matching field.
     */
    public KymWebLinkExtender_Factory(Provider<Context> contextProvider, Provider<TokenService> appTokenProvider, Provider<ServiceCache> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.appTokenProvider = appTokenProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    public static KymWebLinkExtender_Factory create(Provider<Context> contextProvider, Provider<TokenService> appTokenProvider, Provider<ServiceCache> serviceManagerProvider) {
        return new KymWebLinkExtender_Factory(contextProvider, appTokenProvider, serviceManagerProvider);
    }

    public static KymWebLinkExtender newInstance(Context context, TokenService tokenService, ServiceCache serviceCache) {
        return new KymWebLinkExtender(context, tokenService, serviceCache);
    }

    @Override
    public KymWebLinkExtender get() {
        // Providers are read in context, token, service order, which matches newInstance's
        // parameters.
        return newInstance(this.contextProvider.get(), this.appTokenProvider.get(), this.serviceManagerProvider.get());
    }
}
