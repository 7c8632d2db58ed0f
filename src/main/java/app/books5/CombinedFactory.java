/*
 * Dagger factory that returns a new BookSyncSource from each get call, built from a CatalogService
 * and a MyLibrary fetched from its two providers in that order.
 */
package app.books5;

import app.catalog2.CatalogService;
import dagger.internal.Factory;
import dagger.internal.Provider;
import library.MyLibrary;

public final class CombinedFactory implements Factory {
    public final Provider<CatalogService> sessionProvider;
    public final Provider<MyLibrary> infoProvider;

    /**
     * Arguments arrive as raw providers: the first must supply a CatalogService, the second a
     * MyLibrary.
     */
    public CombinedFactory(Provider catalogService, Provider library) {
        this.sessionProvider = catalogService;
        this.infoProvider = library;
    }

    @Override
    public final Object get() {
        CatalogService catalogService = this.sessionProvider.get();
        MyLibrary currentLibrary = this.infoProvider.get();
        return new BookSyncSource(catalogService, currentLibrary);
    }
}
