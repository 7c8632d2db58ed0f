package app.books5;

import app.catalog2.CatalogService;
import app.inject.Lazy;
import app.inject.Provider;
import app.inject.Provider2;

/**
 * Provider whose get() builds a new BookDataSource on each call, using the CatalogService taken
 * from the lazy handle.
 */
public final class RepositoryFactory implements Provider {
    public final Lazy<CatalogService> provider;

    public RepositoryFactory(Provider2 catalogService) {
        this.provider = catalogService;
    }

    @Override
    public final Object get() {
        CatalogService get = this.provider.get();
        return new BookDataSource(get);
    }
}
