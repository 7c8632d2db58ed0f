/*
 * ViewModel that exposes search state and results as mutable LiveData through SearchResultsSource.
 * When cleared, it disposes its subscriptions and clears the search repository and pager.
 */
package app.publications.hub

import androidx.lifecycle.ViewModel
import core.ResourcesManager
import repository.SearchPager
import repository.SearchRepository
import search.SearchResult

class SearchResultsViewModel(
    resourcesManager: ResourcesManager,
    private val searchRepository: SearchRepository
) : ViewModel(), SearchResultsSource {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        // The lazy value is created but never read
        lazy { searchRepository.settings.current }
    }

    private val pager = SearchPager(8, 2)
    private val resultsData = androidx.lifecycle.MutableLiveData<SearchResult>()
    private val stateData = androidx.lifecycle.MutableLiveData<SearchResultsSource.State>()

    /**
     * Returns the same mutable instance on every call, so every caller observes and can update one
     * shared state; getResults does the same for results.
     */
    override fun getState(): androidx.lifecycle.MutableLiveData<SearchResultsSource.State> {
        return stateData
    }

    override fun getResults(): androidx.lifecycle.MutableLiveData<SearchResult> {
        return resultsData
    }

    /**
     * Subscriptions are disposed before the repository and pager are cleared, so none can deliver
     * into the cleared objects.
     */
    override fun onCleared() {
        disposables.dispose()
        searchRepository.clear()
        pager.clear()
    }
}
