package app.books5;

import app.catalog2.CatalogService;
import app.di.AppComponent2.AppComponentImpl;
import app.inject.Lazy;
import app.inject.Provider;
import app.inject.Provider2;
import library.MyLibrary;

/**
 * Provider whose get() builds a new BookSyncSource on each call from the catalog service and the
 * library.
 */
public final class CombinedFactory implements Provider {
    public final Lazy<CatalogService> sessionProvider;
    public final Lazy<MyLibrary> infoProvider;

    public CombinedFactory(Provider2 catalogService, AppComponentImpl.LibraryProvider library) {
        this.sessionProvider = catalogService;
        this.infoProvider = library;
    }

    @Override
    public final Object get() {
        // Both dependencies are taken before construction, in the order the BookSyncSource
        // constructor expects.
        CatalogService catalogService = this.sessionProvider.get();
        MyLibrary currentLibrary = this.infoProvider.get();
        return new BookSyncSource(catalogService, currentLibrary);
    }
}
