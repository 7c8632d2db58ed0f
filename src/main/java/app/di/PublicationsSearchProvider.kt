/*
 * A provider that builds a SearchViewModel2 from the online search view model and a
 * PublicationSearchModel wrapped around the featured content source. Both are obtained from their
 * providers on every get.
 */
package app.di

import dagger.internal.Provider
import app.di.SearchModule as ModuleHolder
import app.featured.FeaturedContentSource
import app.search2.PublicationSearchModel
import app.search2.SearchViewModel
import app.search2.SearchViewModel2

class PublicationsSearchProvider(module: ModuleHolder,
                                 publicationsOnlineSearchRepositoryProvider: Provider<SearchViewModel>,
                                 featuredContentRepositoryProvider: Provider<FeaturedContentSource>) : Provider<SearchViewModel2> {
    val module: ModuleHolder = module
    val publicationsOnlineSearchRepositoryProvider: Provider<SearchViewModel> = publicationsOnlineSearchRepositoryProvider
    val featuredContentRepositoryProvider: Provider<FeaturedContentSource> = featuredContentRepositoryProvider

    override fun get(): SearchViewModel2 {
        // This PublicationSearchModel passes only featuredContentRepository and leaves its other
        // parameters at their defaults. SearchOptionsProvider, by contrast, also passes true and a
        // compactEnabled flag.
        return SearchViewModel2(publicationsOnlineSearchRepositoryProvider.get(), PublicationSearchModel(featuredContentRepository = featuredContentRepositoryProvider.get()))
    }
}
