package app.provider;

import analytics3.CompositeAnalyticsTracker;

import app.catalog3.SignInProviders;

import app.di3.AppComponents;

import app.settings3.DeviceIdentity;

import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * The type Search database provider.
 */
public final class SearchDatabaseProvider implements dagger.internal.Factory {
    /**
     * The Sign in providers.
     */
    public final javax.inject.Provider<SignInProviders> signInProviders;
    /**
     * The Service cache.
     */
    public final javax.inject.Provider<ServiceCache> serviceCache;
    /**
     * The Device identity.
     */
    public final javax.inject.Provider<DeviceIdentity> deviceIdentity;
    /**
     * The Analytics tracker.
     */
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTracker;

    /**
     * Instantiates a new Search database provider.
     *
     * @param provider1 the provider 1
     * @param provider2 the provider 2
     * @param provider3 the provider 3
     * @param provider4 the provider 4
     */
    public SearchDatabaseProvider(
            final AppComponents.AppComponent.SubscriptionProvider provider1,
            final javax.inject.Provider provider2,
           final javax.inject.Provider provider3,
           final javax.inject.Provider provider4)
    {
        // The constructor takes the fields in this order, and get() passes them to AuthViewModel
        // in the same order, so the two must stay in step.
        this.signInProviders = provider1;
        this.serviceCache = provider2;
        this.deviceIdentity = provider3;
        this.analyticsTracker = provider4;
    }

    /**
     * Creates a new view model from the provided dependencies.
     *
     * @return the view model
     */
    @Override
    public final Object get() {
        // Each call asks every provider again, so each call builds a new view model.
        return new AuthViewModel(
                this.signInProviders.get(),
                this.serviceCache.get(), this.deviceIdentity.get(),
                this.analyticsTracker.get());
    }
}
