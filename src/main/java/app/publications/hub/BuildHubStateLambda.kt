/*
 * Maps a search response into a Resource of SearchResultVM for the hub. When the repository's
 * filter has no narrowing choice, it adds hot-spot featured documents after the newspapers built
 * from the result and copies the result's facet lists. The response's status is kept and only its
 * data is swapped.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.toFeaturedDocument
import app.gallery.ServiceCursorHelper
import app.core.Resource

internal class BuildHubStateLambda(private val viewModel: PublicationsHubViewModel2) : (Resource<*>?) -> Resource<SearchResultVM> {
    override fun invoke(searchResultResponse: Resource<*>?): Resource<SearchResultVM> {
        val searchResult = searchResultResponse
        val featuredItems: MutableList<HubItemView<*>> = mutableListOf()
        // The featured check reads the repository's filter, while the country override below reads
        // viewModel.currentFilter.
        val filter = viewModel.searchRepository.currentFilter
        // Featured items are shown only in hot-spot mode with no category, country, language,
        // region or custom category (the filter keeps a custom category as its category) chosen;
        // any one of these hides them.
        if (filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot
            && filter.category == null
            && filter.country == null
            && filter.language == null
            && filter.region == null
        ) {
            featuredItems.addAll(
                viewModel.featuredContentRepository.getHotSpotPublications().map {
                    HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(it.toFeaturedDocument()))
                }
            )
        }

        // Data that is not a PublicationsSearchResult throws ClassCastException; null data gives
        // null view data.
        val data: SearchResultVM? = (searchResult?.data as PublicationsSearchResult?)?.let {
            // A country chosen on the view model's filter replaces the result's country list with
            // that one country.
            val hubCountries = viewModel.currentFilter?.country?.let { country -> listOf(country) }
            val service = ServiceCursorHelper.currentService()
            val isDefaultService = service?.isDefault() ?: false
            val finalItems = viewModel.buildHubItems(it.newspapers) + featuredItems
            val countries = hubCountries ?: it.countries
            // This needs hot-spot mode on the result's own filter and a default current service; a
            // missing service counts as not default.
            val isFeaturedStoryLayout = it.filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot && isDefaultService
            SearchResultVM(
                filter = it.filter,
                items = finalItems,
                countries = countries,
                categories = it.categories,
                languages = it.languages,
                regions = it.regions,
                customCategories = it.customCategories,
                isFeaturedStoryLayout = isFeaturedStoryLayout
            )
        }
        // A null response throws NullPointerException here, after the featured list is built.
        return searchResult!!.mapData(data)
    }

}
