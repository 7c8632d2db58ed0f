/*
 * Dagger factory that builds a new CatalogRepository on every get(), drawing a ServiceCache,
 * NightEditionCache, AppConfig and NewspaperGroupDao from their providers. Each dependency is
 * fetched at get() time, so how instances are shared is decided by the providers and not here.
 */
package app.db;

import app.catalog.NightEditionCache;

import app.settings3.AppConfig;

import com.evsanor.pressreader.android.core.ServiceCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryProvider implements Factory<CatalogRepository> {
    public final Provider<ServiceCache> sessionProvider;

    public final Provider<NightEditionCache> categoriesProvider;

    public final Provider<AppConfig> searchProvider;

    public final Provider<NewspaperGroupDao> newspaperGroupProvider;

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
    public final CatalogRepository get() {
        // The providers are read in the order of the constructor's parameters: ServiceCache,
        // NightEditionCache, AppConfig, then NewspaperGroupDao.
        return new CatalogRepository(
                sessionProvider.get(),
                categoriesProvider.get(),
                searchProvider.get(),
                newspaperGroupProvider.get()
        );
    }
}
