package app.search2

import app.core.Resource
import app.core.Resource.Idle
import app.core.Resource.Loading
import app.db.CatalogRepository
import app.di.AppComponent
import app.events.FavoritesInvalidatedEvent
import app.events.FeaturedInvalidatedEvent
import app.events.FeaturedRemoteChangedEvent
import app.events.PublicationFavoriteChangedEvent
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.hotspot.HotspotManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import reactive.ValueRelay
import java.util.HashMap
import kotlin.collections.ArrayList

/**
 * Caches catalog results per filter and keeps a single in-flight load per filter.
 */
class CatalogLoader(private val hotspotManager: HotspotManager) {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Filters are map keys, so their equality decides cache hits.
     */
    val resultsByFilter = HashMap<NewspaperFilter, Resource<List<Newspaper>>>()
    val loadingByFilter = HashMap<NewspaperFilter, Boolean>()
    val profileLazy : Lazy<CatalogRepository> = lazy { AppComponent.current().getCatalogRepository() }

    init {
        val bus = ValueRelay.default

        // Drop cached results whose service is no longer available
        disposables.c(bus.listen(ServiceFlagEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .j { pruneUnavailable() })

        // Drop cached results whose service is no longer available
        disposables.c(bus.listen(ServicePairEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .j { pruneUnavailable() })

        // Drop cached favorites results
        disposables.c(bus.listen(PublicationFavoriteChangedEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .j { removeMatching(FavoritesFilterPredicate); bus.emit(FavoritesInvalidatedEvent()) })

        // Drop cached featured results
        disposables.c(bus.listen(FeaturedRemoteChangedEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .j { removeMatching(FeaturedFilterPredicate); bus.emit(FeaturedInvalidatedEvent()) })
    }

    /**
     * Disposing also ends the event subscriptions made in init, so invalidation stops after this
     * call.
     */
    fun clearCache() {
        loadingByFilter.clear()
        resultsByFilter.clear()
        disposables.d()
    }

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
            if (oldResult == null) {
                oldResult = Idle(false)
            }

            // Use the first service of the filter
            val service = if (filter.services.isNotEmpty()) filter.services[0] else null

            // Request
            if (service != null) {
                // Prepare request
                resultsByFilter[filter] = oldResult.toLoading()
                val papers = ArrayList<Newspaper>()
                val single = mu.m_2(io.reactivex.Single.fromCallable(ServiceCatalogCallable(service)), CatalogLoadMapper(papers, this, filter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = gu.g_2(CatalogLoadSuccessHandler(this, filter, papers, oldResult, loadCompletion),
                    CatalogLoadErrorHandler(oldResult, this, filter, loadCompletion))
                single.d(observer)
                disposables.c(observer)
            }

            // Re-check cache
            results = resultsByFilter[filter]
        }

        return results
    }

    private fun removeMatching(predicate: (NewspaperFilter) -> Boolean) {
        // Remove all matching
        resultsByFilter.keys.filter { predicate(it) }.forEach {
            // Remove both result and ongoing state
            resultsByFilter.remove(it)
            loadingByFilter.remove(it)
        }
    }

    private fun pruneUnavailable() {
        val services = AppComponent.current().getServiceManager().getServices()

        // Prune results of services that are no longer available
        val it = resultsByFilter.iterator()
        while (it.hasNext()) {
            val map = it.next()
            if (!services.contains(av.c0_2.G(map.key.services))) {
                it.remove()
            }
            // The loading flag is cleared for every entry, even when its result is kept.
            loadingByFilter.remove(map.key)
        }
    }
}
