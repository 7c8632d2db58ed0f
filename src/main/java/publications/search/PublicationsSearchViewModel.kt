/*
 * Sends typed queries to the search model's relay and maps the model's result LiveData into view
 * data and screen states. A close action becomes a one-off effect instead. The filter and
 * hideOwned fields come from setup. currentFilter derives from them the filter that the collectors
 * and runnables read. Clearing the view model clears its subscriptions and cancels the model's
 * search.
 */
package publications.search

import androidx.lifecycle.map
import app.base.BaseViewModel
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.core.Resource
import app.publications.hub.SearchResultVM
import app.search2.PublicationSearchModel
import app.settings3.AppConfig

class PublicationsSearchViewModel(
    val searchRepository: PublicationSearchModel,
    private val appConfiguration: AppConfig
) : BaseViewModel<SearchAction, SearchState, PageSliderModule>() {

    /**
     * Holds the last typed query (ServiceLoadRunnable writes its thumbnail URL result here too)
     * and is passed to the results list.
     */
    var lastQuery: String = ""
    /**
     * Screen filter from setup; null until setup runs, in which case currentFilter falls back to
     * an all-filter.
     */
    var filter: NewspaperFilter? = null
    /**
     * Null before setup; the results mapping treats null like false.
     */
    var hideOwned: Boolean? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    // Converts each search resource into view data and publishes the matching state
    val results = searchRepository.resultLiveData.map { resource ->
        val searchResult = resource.data?.let { result ->
            SearchResultVM(
                result.filter,
                result.newspapers.data?.map { newspaper ->
                    val showOwned = !(hideOwned ?: false)
                    // showOwned is the inverse of hideOwned, so onlyTitles = true makes every
                    // newspaper non-editable and non-subscribable.
                    HubItemView.Publication(
                        HubItem.Newspaper(newspaper, allowEdit = showOwned, allowSubscribe = showOwned)
                    )
                } ?: emptyList(),
                result.countries,
                result.categories,
                result.languages,
                result.regions,
                result.customCategories
            )
        }
        // mapData swaps the resource payload for the SearchResultVM built above, or null when the
        // resource had no data, and the resource type picks the state.
        when (val mapped = resource.mapData(searchResult)) {
            is Resource.Error<*> -> {
                setState(SearchState.SearchError(mapped.message, mapped.recoverable))
            }
            is Resource.Loading<*> -> {
                setState(SearchState.SearchIdle)
            }
            is Resource.Success<*> -> {
                // The cast holds because the Success payload is the SearchResultVM passed to
                // mapData.
                setState(SearchState.SearchResultProvided(mapped.data as SearchResultVM))
            }
            is Resource.Idle<*> -> {
              setState(SearchState.SearchLoading)
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
        searchRepository.cancelSearch()
    }

    /**
     * The screen starts in the idle state until the first resource arrives.
     */
    override fun createInitialState(): SearchState = SearchState.SearchIdle

    /** Takes the screen's arguments: the filter to search in, and onlyTitles (titles without status or actions). */
    fun setup(filter: NewspaperFilter, onlyTitles: Boolean) {
        this.filter = filter
        hideOwned = onlyTitles
    }

    /**
     * Builds the filter that search and display use, from the setup filter and the books setting.
     */
    fun currentFilter(): NewspaperFilter {

        var resultFilter: NewspaperFilter

        // With books enabled, every call makes a new all-filter, copying only a books path and the
        // keyword from filter. Changes made to a returned filter are therefore not kept for the
        // next call.
        if(appConfiguration.catalogSettings.booksEnabled) {
            resultFilter = createAllFilter()

            val curFilter: NewspaperFilter? = filter
            if (curFilter != null) {
                curFilter.path?.let {
                    // For example, a path of "books/x" yields path "books", while any other path
                    // keeps the all-filter's own path.
                    if(it.startsWith("books")) {
                        resultFilter.path = "books"
                    }
                }
            }

            resultFilter.filterKeyword = filter?.filterKeyword
        } else {
            // Without books, the stored filter object itself is returned, so edits to it persist.
            resultFilter = filter ?: createAllFilter()
        }

        return resultFilter
    }

    override fun handleAction(event: SearchAction) {
        when (val action = event as SearchAction) {
            SearchAction.CloseSearch -> {
                // BackPressStateCollector turns this effect into a back press.
                setEffect(PageSliderModule.DefaultModule.INSTANCE)
            }
            is SearchAction.SearchCharacter -> {
                action.query.let {
                    // Kept for the results list, which shows lastQuery beside the publications.
                    lastQuery = it
                    searchRepository.queryRelay.onNext(it)
                }

            }
        }
    }
}
