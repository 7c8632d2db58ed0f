/*
 * Runs publication searches for a keyword and publishes the combined outcome through a LiveData
 * resource. Typed text enters queryRelay, is debounced by 300 ms and reaches SearchQueryLambda on
 * the main thread. search clones the current filter and loads newspapers from the catalog
 * repository. In one map step it then gathers suggestions, related categories, top items, regions
 * and featured issues as the constructor flags allow. The LiveData goes from Idle to a Loading
 * value and then to Success or Error, and a result is ignored once something else has replaced
 * that Loading value.
 */
package app.search2

import app.core.Resource
import app.db.CatalogRepository
import app.di.AppComponent3
import app.featured.FeaturedContentSource
import app.hotspot.HotspotManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.moveMatchingToFront
import com.evsanor.pressreader.android.core.catalog.sortPublications
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.model.Type
import java.util.concurrent.TimeUnit
import kotlin.lazy

class PublicationSearchModel(val regionsEnabled: Boolean = false,
                             val suggestionsEnabled: Boolean = true,
                             val relatedEnabled: Boolean = true,
                             val topEnabled: Boolean = true,
                             val compactEnabled: Boolean = false,
                             private val featuredContentRepository: FeaturedContentSource) {
    val queryRelay = io.reactivex.processors.PublishProcessor.create<String>()
    /**
     * Subscribes during construction, so queryRelay must stay declared above this property to be
     * initialized first.
     */
    private var queryDebounce : io.reactivex.disposables.Disposable? = query()
    private val hubLazy : Lazy<CatalogRepository> = lazy(SearchProfileSupplier)
    private val localsLazy : Lazy<HotspotManager?> = lazy(SearchHistorySupplier)
    private var searchDisposable : io.reactivex.disposables.Disposable? = null

    /**
     * Replaced by search with a clone holding the new keyword and service, so getQuery returns the
     * keyword of the last search started.
     */
    var currentFilter = createAllFilter()
        set
    val resultLiveData = androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>()

    init {
        // Starts Idle so the first search has a value to turn into Loading; with a null value no
        // Loading state would be posted.
        resultLiveData.setValue(Resource.Idle(false))
    }

    fun getHub() = hubLazy.value

    fun getQuery() : String {
        return currentFilter.filterKeyword ?: ""
    }

    // Debounced queries are handled on the main thread
    private fun query() : io.reactivex.disposables.Disposable {
        return queryRelay
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(SearchQueryLambda(this)::invoke)
    }

    /**
     * Disposing drops any text still waiting out the 300 ms, and resubscribing keeps later relay
     * items flowing; items sent before the new subscription are not replayed.
     */
    fun cancelSearch() {
        // Cancel pending query
        queryDebounce?.dispose()
        queryDebounce = query()

        // Cancel pending search
        searchDisposable?.dispose()
        disposeSearch()
    }

    fun disposeSearch() {
        searchDisposable?.dispose()
        searchDisposable = null
    }

    /**
     * Does nothing when the current filter has no service and there is no active service.
     */
    fun search(query: String?) {
        // Service context?
        val service = if (currentFilter.services.isNotEmpty()) currentFilter.services[0] else AppComponent3.current().getServiceManager().getActiveService()
        if (service != null) {
            val filter = currentFilter.clone()

            // Update query
            filter.filterKeyword = query

            // Favorites keep all services of the current filter
            if (currentFilter.mode == NewspaperFilter.FilterMode.Favorites) {
                filter.services = currentFilter.services
            }
            else {
                filter.setService(service)
            }

            currentFilter = filter

            // Ensure it is cancelled
            disposeSearch()

            // Signal loading
            val prevValue = resultLiveData.value?.let { Resource.toLoading(it) }
            // prevValue is the marker the subscriber compares against before writing.
            if (prevValue != null) {
                resultLiveData.setValue(prevValue)
            }

            // Search
            val single = getHub().loadNewspapers(filter).map { newspapers ->
                        // Fetch suggestions on success
                        val suggestions = if (suggestionsEnabled) getHub().getSuggested(filter) else emptyList()
                        val extras = if (relatedEnabled) getHub().getCategories(filter, false, false) else emptyList()
                        val featured = if (topEnabled) getHub().getTop(filter) else emptyList()

                        // Fetch regions (if filtering by a country)
                        val regions = if (regionsEnabled && filter.country != null) {
                            // Load regions
                            var regions = AppComponent3.current().getBookDb().getCategories(filter, true, false)
                            var loadFilter: NewspaperFilter = filter
                            // Example: a country whose categories hold one region R and no
                            // category set gets its filter narrowed to R, and R's sub-regions are
                            // loaded instead.
                            if (regions.size == 1 && filter.category == null) {
                                // Only one region: narrow down to it
                                loadFilter = filter.clone()
                                loadFilter.category = regions[0]
                                regions = AppComponent3.current().getBookDb().getCategories(loadFilter, true, false)
                            }

                            // Multiple regions?
                            if (regions.size > 1) {
                                // Two or more regions yield a RegionsInfo titled by the category
                                // name, else the country name, else an empty string; one or none
                                // yields null.
                                val region = loadFilter.category?.name ?: loadFilter.country?.name ?: ""

                                // Prepare result list
                                val regionList = ArrayList<Region>()
                                for (info in regions) {
                                    val regionFilter = loadFilter.clone()
                                    regionFilter.category = info
                                    regionFilter.title = info.name
                                    regionFilter.parentTitle = loadFilter.title

                                    // Each region filter gets the key "region." plus its category
                                    // id, and its own newspaper count from the database.
                                    regionFilter.filterKey = "region." + info.categoryId

                                    regionList.add(Region(info.name, AppComponent3.current().getBookDb().countNewspapers(regionFilter), regionFilter))
                                }

                                RegionsInfo(region, regionList)
                            }
                            else null
                        }
                        else null

                        // Featured issues
                        val featuredIssues = if (AppComponent3.current().getAppConfiguration().publications.featuredEnabled) getHub().getCategories(filter, false, true) else emptyList()

                        val papers = ArrayList<Newspaper>()

                        // Prioritize locals for newspaper/magazine types
                        val sortedAllPapers = sortPublications(newspapers, filter.sort, filter.featuredByHotSpotCidList)
                        if ((filter.type == Newspaper.NewspaperType.Magazine &&
                                        PubHubConfiguration.isPromoteLocals(Type.TopMagazines)) ||
                            (filter.type == Newspaper.NewspaperType.Newspaper &&
                                        PubHubConfiguration.isPromoteLocals(Type.TopNewspapers)))
                        {
                            // Titles matching the current hotspot's title move to the front; with
                            // no hotspot manager an empty title is matched.
                            papers.addAll(moveMatchingToFront(localsLazy.value?.let { it.currentResult.title } ?: "", sortedAllPapers))
                        }
                        else {
                            // Add all papers to list
                            papers.addAll(sortedAllPapers)
                        }

                        // Append featured by hotspot
                        if (filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                            // Hotspot-featured publications are appended after the sorted list
                            // without being sorted.
                            for (item in featuredContentRepository.getPublicationsByFilter(filter)) {
                                papers.add(Newspaper.create(item))
                            }
                        }

                        PublicationsSearchResult(filter, Resource.Success(papers, false), suggestions, extras, featured, regions, featuredIssues)
                    }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // Writes only while the LiveData still holds this search's Loading value, so a newer
            // search or reset makes this result be dropped.
            searchDisposable = single.subscribe({
                        result -> if (resultLiveData.value == prevValue) {
                            resultLiveData.setValue(Resource.Success(result, false))
                        }
                    }, {
                        if (resultLiveData.value == prevValue) {
                            // On failure the current value becomes an error with an empty message
                            // and a true flag; a null value stays null.
                            resultLiveData.setValue(resultLiveData.value?.let { Resource.toError(it, "", true) })
                        }
                    })
        }
    }
}
