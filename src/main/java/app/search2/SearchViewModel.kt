/*
 * Runs publication search for text pushed into queryRelay, debounced by 300 ms. Non-empty text
 * cancels earlier searches and moves results to a loading state. It then searches, maps the
 * publications and hands them to handlers that check that loading state. Empty text cancels
 * pending work and resets results to Idle. The filter is changed in place for each query.
 */
package app.search2

import app.core.Resource
import app.di.AppComponent3
import transform.Position
import app.transform.Transformer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.SearchSorting
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchViewModel {
    /**
     * Only the last query after 300 ms of quiet reaches the search.
     */
    val queryRelay = PublishSubject.create<PublicationsSearchQuery>()
    /**
     * Lazy, so the database is first resolved when a search or PublicationsResultMapper uses it.
     */
    val service by lazy { AppComponent3.current().bookDb }
    val catalogRepository = Transformer(Position(18))
    var filter: NewspaperFilter = createAllFilter()
    val results = MutableLiveData<Resource<PublicationsSearchResult>>()
    var sortOrder = SearchSorting.Relevance
    /**
     * Kept so a newer query or cancelPendingRequests can dispose the running publications search.
     */
    var publicationsDisposable: Disposable? = null
    var articlesDisposable: Disposable? = null
    var searchDisposable: Disposable? = null

    init {
        // Starting at Idle gives the first query a non-null value to turn into loading; with null,
        // loading would stay null.
        results.value = Resource.Idle(false)
        searchDisposable = queryRelay.debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { q ->
                if (!q.text.isNullOrEmpty()) {
                    // Cancels article work tied to the previous query.
                    articlesDisposable?.dispose()
                    articlesDisposable = null

                    if (publicationsDisposable?.isDisposed == false) {
                        publicationsDisposable?.dispose()
                    }

                    // A Loading value with no data is reused as is; a Success holding data becomes
                    // Resource.toLoading(result, true).
                    val loading = results.value?.let { result ->
                        if (result is Resource.Loading && result.data == null) {
                            result
                        } else {
                            Resource.toLoading<PublicationsSearchResult>(result, true)
                        }
                    }?.also {
                        results.value = it
                    }
                    // Mapping runs on the computation scheduler, and handlers accept the result
                    // only while this loading state is still current.
                    // The next pages (SearchResultsPublicationsAdapter) search the filter's first
                    // service for its keyword: the ones this first page searched.
                    filter.filterKeyword = q.text
                    // listOfNotNull leaves the list empty when there is no current service.
                    filter.services = listOfNotNull(AppComponent3.current().getServiceManager().currentService)
                    // Stored so the next query or cancelPendingRequests can dispose it.
                    publicationsDisposable = service.search(q)
                        .observeOn(Schedulers.computation())
                        .map(PublicationsResultMapper(filter, this))
                        // The handlers set live data: they run on the main thread (subscribing on
                        // it left them on the computation thread, where setValue throws, so no
                        // result ever showed).
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PublicationsSuccessHandler(this, loading),
                            PublicationsErrorHandler2(this, loading))
                } else {
                    // Disposing stops a late response from replacing the Idle state set below.
                    cancelPendingRequests()
                    results.value = Resource.Idle()
                }
            }
    }

    /**
     * With nothing running, the ?. calls make this do nothing.
     */
    fun cancelPendingRequests() {
        publicationsDisposable?.dispose()
        publicationsDisposable = null

        articlesDisposable?.dispose()
        articlesDisposable = null
    }

}
