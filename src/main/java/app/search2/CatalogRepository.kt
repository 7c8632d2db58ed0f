/*
 * Holds the catalog load state and drives the load pipeline. loadCatalog moves catalogState from
 * Idle to Loading, reads the service catalog on the computation scheduler, then fetches and
 * filters newspapers. Results arrive on the main thread. CatalogUpdateLambda and
 * CatalogErrorHandler2 write the final state back and call the completion.
 */
package app.search2

import io.reactivex.Single

import app.core.Resource
import app.di.AppComponent3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

class CatalogRepository {
    /**
     * Database access taken from AppComponent3 on first use; CatalogSearchLambda loads newspapers
     * through it.
     */
    val lazyFactory = lazy { AppComponent3.current().getBookDb() }
    /**
     * Starts Idle. A state other than Idle or Loading is returned unchanged and starts no work.
     */
    var catalogState: Resource<List<Newspaper>> = Resource.Idle(false)
    var pendingRefresh = false
    val disposables = CompositeDisposable()

    fun loadCatalog(completion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>> {
        when (catalogState) {
            // A request during loading is replayed once the running load has finished.
            is Resource.Loading -> pendingRefresh = true
            is Resource.Idle -> {
                // With no current service, nothing starts and the state stays Idle.
                val service = AppComponent3.current().getServiceManager().getCurrentService()
                if (service != null) {
                    // The pre-load state is kept so CatalogUpdateLambda can restore it when the
                    // fetch stage passes back the same list.
                    val result = catalogState
                    catalogState = Resource.toLoading(result)
                    // This instance is shared with the fetch and update steps as a reference
                    // marker and is not filled in this method.
                    val catalogList = mutableListOf<Newspaper>()
                    val observer = ConsumerSingleObserver<List<Newspaper>>(CatalogUpdateLambda(catalogList, this, result, completion), CatalogErrorHandler2(this, completion))
                    Single.fromCallable(ServiceCatalogCallable(service)).flatMap(CatalogFetchLambda(catalogList, service, this)::invoke)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer)
                    // Registering the observer lets disposing the composite cancel a running load.
                    disposables.add(observer)
                }
            }
            else -> {}
        }
        // Returns Loading if a load just started; otherwise the state is unchanged.
        return catalogState
    }
}
