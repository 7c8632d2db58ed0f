/*
 * Dagger factory that builds a new ShareManager on each get call from a share text source, a
 * catalog repository and an analytics tracker. Each dependency is fetched from its provider at the
 * time of that call.
 */
package app.torvilin;

import analytics3.CompositeAnalyticsTracker;

import app.db.CatalogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;


public final class ProviderFactory implements Factory<ShareManager> {
    public final javax.inject.Provider<CatalogRepository> prefsProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final javax.inject.Provider<ShareTextSource> shareTextProvider;

    /**
     * The raw Provider arguments are assigned to typed fields, so each one must supply the type of
     * the field it is stored in.
     */
    public ProviderFactory(Provider shareTextProvider, Provider prefsProvider, Provider analyticsProvider) {
        this.shareTextProvider = shareTextProvider;
        this.prefsProvider = prefsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final ShareManager get() {
        return new ShareManager(shareTextProvider.get(), prefsProvider.get(), analyticsProvider.get());
    }
}
