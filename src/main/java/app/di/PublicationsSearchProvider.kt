package app.di

import app.featured.FeaturedContentSource
import app.search2.PublicationSearchModel
import app.search2.SearchViewModel
import app.search2.SearchViewModel2
import inject.Provider
import inject.Provider2
import provision.Lazy

class PublicationsSearchProvider(module: ModuleHolder,
                                 publicationsOnlineSearchRepositoryProvider: Provider2<SearchViewModel>,
                                 featuredContentRepositoryProvider: Provider2<FeaturedContentSource>) : Provider<SearchViewModel2> {
    val module: ModuleHolder = module
    val publicationsOnlineSearchRepositoryProvider: Lazy<SearchViewModel> = publicationsOnlineSearchRepositoryProvider
    val featuredContentRepositoryProvider: Lazy<FeaturedContentSource> = featuredContentRepositoryProvider

    override fun get(): SearchViewModel2 {
        // Search model here disables both flags and passes 31, unlike the options provider's true
        // and 14.
        return SearchViewModel2(publicationsOnlineSearchRepositoryProvider.get(), PublicationSearchModel(false, false, featuredContentRepositoryProvider.get(), 31))
    }
}
