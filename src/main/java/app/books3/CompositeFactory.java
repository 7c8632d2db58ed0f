package app.books3;

import analytics3.CompositeAnalyticsTracker;
import app.catalog2.CatalogService;
import app.dralalia.DalraVanUseCases;
import app.dralalia.MiroVikGatewayProvider;
import app.mylibrary.BookOpenHelper;
import factories.Provider;
import factories.Provider2;
import providers.Lazy;

public final class CompositeFactory implements Provider {
    public final Lazy<CatalogService> catalogServiceProvider;
    public final Lazy<BookOpenHelper> bookOpenHelperProvider;
    public final Lazy<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Lazy<DalraVanUseCases> dalraVanProvider;

    public CompositeFactory(
            Provider2 catalogServiceProvider,
            Provider2 bookOpenHelperProvider,
            Provider2 analyticsTrackerProvider,
            MiroVikGatewayProvider dalraVanProvider) {
        this.catalogServiceProvider = catalogServiceProvider;
        this.bookOpenHelperProvider = bookOpenHelperProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.dalraVanProvider = dalraVanProvider;
    }

    @Override public final Object get() {
        return new BookDetailsViewModel(catalogServiceProvider.get(), bookOpenHelperProvider.get(), analyticsTrackerProvider.get(), dalraVanProvider.get());
    }
}
