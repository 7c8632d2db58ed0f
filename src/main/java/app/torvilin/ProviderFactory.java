package app.torvilin;

import analytics3.CompositeAnalyticsTracker;

import app.db.CatalogRepository;

import tt.c_2;
import tt.e_2;

import yu.a_2;

/**
 * Builds a new ShareManager on every get(), pulling a fresh value from each provider; the
 * constructor argument order differs from the field order.
 */
public final class ProviderFactory implements c_2 {
    public final a_2<CatalogRepository> prefsProvider;
    public final a_2<CompositeAnalyticsTracker> analyticsProvider;
    public final a_2<ShareTextSource> shareTextProvider;

    public ProviderFactory(e_2 shareTextProvider, e_2 prefsProvider, e_2 analyticsProvider) {
        this.shareTextProvider = shareTextProvider;
        this.prefsProvider = prefsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        return new ShareManager((ShareTextSource) shareTextProvider.get(), (CatalogRepository) prefsProvider.get(), (CompositeAnalyticsTracker) analyticsProvider.get());
    }
}
