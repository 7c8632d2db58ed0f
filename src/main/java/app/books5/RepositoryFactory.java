/*
 * Dagger factory that wraps a CatalogService, fetched anew from its provider on every get call, in
 * a new BookDataSource.
 */
package app.books5;

import app.catalog2.CatalogService;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryFactory implements Factory {
    public final Provider<CatalogService> provider;

    public RepositoryFactory(Provider catalogService) {
        this.provider = catalogService;
    }

    @Override
    public final Object get() {
        CatalogService get = this.provider.get();
        return new BookDataSource(get);
    }
}
