/*
 * Dagger factory that builds a fresh BookDetailsViewModel on every get call, resolving each of its
 * four providers again per call.
 */
package app.books3;

import analytics3.CompositeAnalyticsTracker;
import app.catalog2.CatalogService;
import app.dralalia.DalraVanUseCases;
import app.dralalia.MiroVikGatewayProvider;
import app.mylibrary.BookOpenHelper;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompositeFactory implements Factory {
    /**
     * Each provider supplies one constructor argument, passed to the view model in this declared
     * order.
     */
    public final Provider<CatalogService> catalogServiceProvider;
    public final Provider<BookOpenHelper> bookOpenHelperProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Provider<DalraVanUseCases> dalraVanProvider;

    public CompositeFactory(
            Provider catalogServiceProvider,
            Provider bookOpenHelperProvider,
            Provider analyticsTrackerProvider,
            MiroVikGatewayProvider dalraVanProvider) {
        this.catalogServiceProvider = catalogServiceProvider;
        this.bookOpenHelperProvider = bookOpenHelperProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        // Stored through an unchecked cast to Provider, so a get result of the wrong type surfaces
        // only when get builds the view model.
        this.dalraVanProvider = (Provider) dalraVanProvider;
    }

    @Override public final Object get() {
        return new BookDetailsViewModel(catalogServiceProvider.get(), bookOpenHelperProvider.get(), analyticsTrackerProvider.get(), dalraVanProvider.get());
    }
}
