/*
 * A factory that builds a PublicationSearchModel around the featured content source from its
 * provider. It also sets compact mode from the current catalog settings.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.di.SearchModule as ModuleHolder
import app.featured.FeaturedContentSource
import app.search2.PublicationSearchModel

class SearchOptionsProvider(module: ModuleHolder, featuredContentRepositoryProvider: Provider<FeaturedContentSource>) : Factory<PublicationSearchModel> {
    val module: ModuleHolder = module
    val featuredContentRepositoryProvider: Provider<FeaturedContentSource> = featuredContentRepositoryProvider

    override fun get(): PublicationSearchModel {
        val featuredContentRepository = featuredContentRepositoryProvider.get()
        // compactEnabled is the inverse of showCatalogButton and is read from AppComponent3 on
        // every get. A visible catalog button therefore turns compact mode off, and a hidden one
        // turns it on.
        return PublicationSearchModel(true,
                compactEnabled = !AppComponent3.current().appConfiguration().catalogSettings.showCatalogButton,
                featuredContentRepository = featuredContentRepository)
    }
}
