/*
 * Handles a PublicationsSearchQuery for a SearchViewModel. Empty text cancels pending requests,
 * resets the filter and sets the results to Idle. A changed keyword or sorting starts a repository
 * search whose mapped result goes to the success and error handlers.
 */
package app.search2

import app.core.Resource
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class SearchQueryListener(private val model: SearchViewModel) : (PublicationsSearchQuery) -> Unit {
    override fun invoke(query: PublicationsSearchQuery) {
        if (query.text.isEmpty()) {
            // Cancel
            model.cancelPendingRequests()
            model.filter = createAllFilter()
            model.results.apply {
                // Idle is set only when not already Idle, so observers are not notified again with
                // the same state.
                if (value !is Resource.Idle) {
                    value = Resource.Idle(false)
                }
            }
        }
        else if (model.filter.filterKeyword != query.text || model.sortOrder != query.sorting) {
            model.sortOrder = query.sorting
            val keyword = query.text

            // Service context?
            val service = if (model.filter.services.isNotEmpty()) model.filter.services[0] else AppComponent3.current().getServiceManager().getActiveService()
            if (service != null) {
                val filter = model.filter.clone()

                // Update query
                filter.filterKeyword = keyword
                filter.setService(service)
                model.filter = filter

                // Ensure it is cancelled
                model.cancelPendingRequests()

                // Signal loading
                val prevValue = model.results.value?.let { Resource.toLoading(it) }
                if (prevValue != null) {
                    model.results.value = prevValue
                }

                // Search
                val single = model.catalogRepository.searchPublications(service, keyword ?: "", 0, model.sortOrder).n().map(SearchResultMapper(filter, model))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // Built directly so one object both subscribes and is kept as the model's
                // disposable; both handlers get prevValue, which is null when results had no
                // value.
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<PublicationsSearchResult>(PublicationsSuccessHandler(model, prevValue), PublicationsErrorHandler(model, prevValue))
                single.subscribe(observer)
                model.publicationsDisposable = observer
            }
        }
    }
}
