/*
 * Caches catalog newspaper lists per filter and starts a background load only when a filter has no
 * entry or an Idle one. loadPapers stores a Loading value and subscribes a Single that runs on the
 * computation scheduler and delivers on the main thread. The result and error handlers receive
 * this loader and the filter. Four bus subscriptions made at construction also run on the main
 * thread: they remove entries when service availability, favorites or featured content change.
 */
package app.search2

import app.core.Resource
import app.core.Resource.Idle
import app.core.Resource.Loading
import app.db.CatalogRepository
import app.di.AppComponent3
import app.events.FavoritesInvalidatedEvent
import app.events.FeaturedInvalidatedEvent
import app.events.FeaturedRemoteChangedEvent
import app.events.PublicationFavoriteChanged
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.hotspot.HotspotManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import reactive.ValueRelay
import java.util.HashMap
import kotlin.collections.ArrayList

class CatalogLoader(private val hotspotManager: HotspotManager?) {
    /**
     * Holds the four bus subscriptions and every load still in flight.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Keyed by filter, so NewspaperFilter equality and hashing decide which calls share an entry;
     * a Loading value here stops a second load for that filter.
     */
    val resultsByFilter = HashMap<NewspaperFilter, Resource<List<Newspaper>>>()
    /**
     * Set to true when loadPapers is called again while a load runs; its entries are removed along
     * with results.
     */
    val loadingByFilter = HashMap<NewspaperFilter, Boolean>()
    /** The hotspot manager, whose current hotspot's titles the results move to the front. */
    val api: HotspotManager? get() = hotspotManager
    val profileLazy : Lazy<CatalogRepository> = lazy { AppComponent3.current().getBookDb() }

    /**
     * The favorites and featured subscriptions remove entries before emitting the invalidated
     * event, so a listener that reloads finds no cached result for those filters.
     */
    init {
        val bus = ValueRelay.DEFAULT

        // Drop cached results whose service is no longer available
        disposables.add(bus.flowOf(ServiceFlagEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { pruneUnavailable() })

        // Drop cached results whose service is no longer available
        disposables.add(bus.flowOf(ServicePairEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { pruneUnavailable() })

        // Drop cached favorites results
        disposables.add(bus.flowOf(PublicationFavoriteChanged::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { removeMatching(FavoritesFilterPredicate); bus.emit(FavoritesInvalidatedEvent()) })

        // Drop cached featured results
        disposables.add(bus.flowOf(FeaturedRemoteChangedEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { removeMatching(FeaturedFilterPredicate); bus.emit(FeaturedInvalidatedEvent()) })
    }

    /**
     * Besides emptying both maps, this disposes loads in flight and the bus subscriptions from
     * init, so later service or favorite events no longer prune the cache.
     */
    fun clearCache() {
        loadingByFilter.clear()
        resultsByFilter.clear()
        disposables.clear()
    }

    /**
     * Success or error entries are returned unchanged and a running load returns Loading. A filter
     * without services returns null or its Idle entry and starts nothing. Example: the first call
     * for a one-service filter stores Loading and returns it, because delivery comes later.
     */
    fun loadPapers(filter: NewspaperFilter, loadCompletion: (Resource<List<Newspaper>>) -> Unit) : Resource<List<Newspaper>>? {
        // Fetch cached result
        var results = resultsByFilter[filter]

        // Already ongoing?
        if (results != null && results is Loading) {
            // Will notify
            loadingByFilter[filter] = true
        }
        // No results
        else if (results == null || results is Idle) {
            // Prepare replacement
            var oldResult = results
            // A filter never seen before counts as Idle(false), so the handlers always get a
            // non-null previous value.
            if (oldResult == null) {
                oldResult = Idle(false)
            }

            // Use the first service of the filter
            val service = if (filter.services.isNotEmpty()) filter.services[0] else null

            // Request
            if (service != null) {
                // Prepare request
                resultsByFilter[filter] = Resource.toLoading(oldResult)
                // The same list goes to the flatMap step and to the success handler.
                val papers = ArrayList<Newspaper>()
                val single = io.reactivex.Single.fromCallable(ServiceCatalogCallable(service)).flatMap(CatalogLoadLambda(papers, this, filter)::invoke)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = single.subscribe(CatalogResultLambda(this, filter, papers, oldResult, loadCompletion)::invoke,
                    CatalogErrorLambda(oldResult, this, filter, loadCompletion)::invoke)
                disposables.add(observer)
            }

            // Re-check cache
            results = resultsByFilter[filter]
        }

        return results
    }

    /**
     * filter copies the matching keys into a new list first, so removing from the map inside
     * forEach does not disturb iteration.
     */
    private fun removeMatching(predicate: (NewspaperFilter) -> Boolean) {
        // Remove all matching
        resultsByFilter.keys.filter { predicate(it) }.forEach {
            // Remove both result and ongoing state
            resultsByFilter.remove(it)
            loadingByFilter.remove(it)
        }
    }

    /**
     * Keeps only entries whose filter's first service is still listed; a filter without services
     * is looked up as null.
     */
    private fun pruneUnavailable() {
        val services = AppComponent3.current().getServiceManager().getServices()

        // Prune results of services that are no longer available
        val it = resultsByFilter.iterator()
        while (it.hasNext()) {
            val map = it.next()
            if (!services.contains(map.key.services.firstOrNull())) {
                it.remove()
            }
            // The loading flag is cleared for every cached filter, kept or removed.
            loadingByFilter.remove(map.key)
        }
    }
}
