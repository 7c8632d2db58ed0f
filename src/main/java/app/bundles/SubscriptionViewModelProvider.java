package app.bundles;

import android.content.Context;

import app.catalog3.ServiceSubscriptions;

import tt.Provider;
import tt.Provider2;

import yu.Lazy;

/**
 * Factory providing BundleManager instances built from a context and service subscriptions.
 */
public final class SubscriptionViewModelProvider implements Provider {

    public final Lazy<Context> contextProvider;
    public final Lazy<ServiceSubscriptions> settingsProvider;

    public SubscriptionViewModelProvider(Provider2 contextProvider, Provider2 settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // Both lazy providers are read on every call, and each call builds a new BundleManager
        // from the context first and the subscriptions second, matching the constructor's argument
        // order.
        return new BundleManager(this.contextProvider.get(), this.settingsProvider.get());
    }
}
