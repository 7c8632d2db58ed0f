/*
 * Factory that builds a new MyLibraryViewModel each time get is called, using six injected
 * providers. The constructor receives InstanceProvider arguments and stores them as typed
 * javax.inject providers. get then resolves each provider in turn before calling the view model
 * constructor with the results.
 */
package app.mylibrary3;

import app.books5.BookDataProvider;

import app.books5.BookDataSource;

import app.books5.BookSyncSource;

import app.catalog2.CatalogService;

import app.mylibrary.BookOpenHelper;

import app.image.Factory;

import app.image.InstanceProvider;

import javax.inject.Provider;

import library.MyLibrary;

public final class GraphHandlerProvider implements Factory {
    public final Provider<BookOpenHelper> viewModelProvider;
    public final Provider<CatalogService> settingsProvider;
    public final Provider<BookDataSource> graphProvider;
    public final Provider<BookDataProvider> adapterProvider;
    public final Provider<BookSyncSource> stateProvider;
    public final Provider<MyLibrary> navigatorProvider;

    /**
     * The arguments are stored positionally, so their order must be: open helper, catalog service,
     * data source, data provider, sync source, library.
     */
    public GraphHandlerProvider(InstanceProvider provider2, InstanceProvider provider22, InstanceProvider provider23, InstanceProvider provider24, InstanceProvider provider25, InstanceProvider provider26) {
        this.viewModelProvider = provider2;
        this.settingsProvider = provider22;
        this.graphProvider = provider23;
        this.adapterProvider = provider24;
        this.stateProvider = provider25;
        this.navigatorProvider = provider26;
    }

    @Override // app.image.Factory
    public final Object get() {
        // Each provider is queried once per get. The view model therefore receives whatever
        // instances the providers hand out at that moment, shared or fresh as each provider
        // decides.
        BookOpenHelper bookOpenHelper = this.viewModelProvider.get();
        CatalogService catalogService = this.settingsProvider.get();
        BookDataSource bookDataSource = this.graphProvider.get();
        BookDataProvider bookDataProvider = this.adapterProvider.get();
        BookSyncSource bookSyncSource = this.stateProvider.get();
        MyLibrary myLibrary = this.navigatorProvider.get();
        // The arguments go in the same order in which the providers were stored.
        return new MyLibraryViewModel(bookOpenHelper, catalogService, bookDataSource, bookDataProvider, bookSyncSource, myLibrary);
    }
}
