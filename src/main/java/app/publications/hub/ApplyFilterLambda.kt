/*
 * Handles the date-specific-drawables flag. When local store filters are loaded, it reloads that
 * filter's newspapers from FilterCache. If any come back, it replaces both the stored filters and
 * the current hub content with them, keeping the existing categories, countries, languages and
 * regions.
 */
package app.publications.hub

import app.core.Resource
import app.catalog.view.FilterCache

class ApplyFilterLambda(private val viewModel: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(showDateSpecificDrawables: Boolean?) {
        // A null flag throws NullPointerException here, before any state is touched.
        val showDateSpecific = showDateSpecificDrawables!!
        viewModel.localStoreFilters.data?.let {
            // hasLocalStore is only ever set to true here, never cleared.
            if (viewModel.featureFlags.localStoreSupported && viewModel.featureFlags.localStoreFeature.isEnabled()) {
                viewModel.hasLocalStore = true
            }

            FilterCache.getInstance().evictFilter(it.filter)
            val filteredNewspapers = FilterCache.getInstance().loadItems(it.filter, viewModel.hasLocalStore, showDateSpecific) as List<com.evsanor.pressreader.android.core.catalog.Newspaper>

            // An empty result leaves localStoreFilters and currentServiceLive as they were.
            if (filteredNewspapers.isNotEmpty()) {
                viewModel.localStoreFilters = Resource.Success(PublicationsHubViewModel.LocalStoreFilters(it.filter, filteredNewspapers), false)
                viewModel.currentServiceLive.value?.let {
                    viewModel.currentServiceLive.setValue(
                        HubFilters.Content(
                            categories = it.categories,
                            countries = it.countries,
                            languages = it.languages,
                            regions = it.regions,
                            newspapers = filteredNewspapers
                        )
                    )
                }
            }
        }
    }

}
