/*
 * Reads the context provider and the service subscriptions provider on each get() call and
 * constructs a new BundleManager from the two results.
 */
package app.bundles;

import android.content.Context;

import app.catalog3.ServiceSubscriptions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory providing BundleManager instances built from a context and service subscriptions.
 */
public final class SubscriptionViewModelProvider implements Factory<BundleManager> {

    public final Provider<Context> contextProvider;
    public final Provider<ServiceSubscriptions> settingsProvider;

    public SubscriptionViewModelProvider(Provider contextProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final BundleManager get() {
        // Java evaluates the arguments left to right, so the context provider is read before the
        // subscriptions provider, and both results go straight into the BundleManager constructor.
        return new BundleManager(this.contextProvider.get(), this.settingsProvider.get());
    }
}
