package app.db;

import app.catalog.NightEditionCache;

import app.settings3.AppConfig;

import com.evsanor.pressreader.android.core.ServiceCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.lazy.Lazy;

/**
 * Builds a new CatalogRepository on each get() from four lazily resolved dependencies.
 */
public final class RepositoryProvider implements Factory {
    public final Lazy<ServiceCache> sessionProvider;

    public final Lazy<NightEditionCache> categoriesProvider;

    public final Lazy<AppConfig> searchProvider;

    public final Lazy<NewspaperGroupDao> newspaperGroupProvider;

    public RepositoryProvider(
            Provider sessionProvider,
            Provider categoriesProvider,
            Provider searchProvider,
            Provider newspaperGroupProvider) {

        this.sessionProvider = sessionProvider;

        this.categoriesProvider = categoriesProvider;

        this.searchProvider = searchProvider;
        this.newspaperGroupProvider = newspaperGroupProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the CatalogRepository constructor: the ServiceCache,
        // NightEditionCache, AppConfig and NewspaperGroupDao values.
        return new CatalogRepository(
                sessionProvider.get(),
                categoriesProvider.get(),
                searchProvider.get(),
                newspaperGroupProvider.get()
        );
    }
}
