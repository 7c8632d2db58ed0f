package app.di

import app.featured.FeaturedContentSource
import app.search2.PublicationSearchModel
import inject.Provider
import inject.Provider2
import provision.Lazy

class SearchOptionsProvider(module: ModuleHolder, featuredContentRepositoryProvider: Provider2<FeaturedContentSource>) : Provider<PublicationSearchModel> {
    val module: ModuleHolder = module
    val featuredContentRepositoryProvider: Lazy<FeaturedContentSource> = featuredContentRepositoryProvider

    override fun get(): PublicationSearchModel {
        val featuredContentRepository = featuredContentRepositoryProvider.get()
        // Catalog button setting is read from the current global component, not injected; 14 is
        // passed as-is.
        return PublicationSearchModel(true,
                !AppComponent3.current().appConfiguration().catalogSettings.showCatalogButton, 
                featuredContentRepository, 14)
    }
}
