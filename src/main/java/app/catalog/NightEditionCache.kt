package app.catalog

import io.reactivex.Completable

import analytics2.SwitchConsumer
import reactive.ValueRelay
import io.reactivex.disposables.CompositeDisposable

/**
 * Keeps the night edition value of each catalog item, keyed by the item's cid.
 */
class NightEditionCache(val storage: ItemState) {

    /**
     * Insertion order follows the publication list; a repeated cid keeps the last night edition.
     */
    val nightEditionByCid = LinkedHashMap<String, String>()

    companion object {
        fun replaceCache(cache: NightEditionCache, publications: List<CatalogStore.Publication>) {
            // Clearing first drops cids absent from the new list, so the map mirrors it exactly.
            cache.nightEditionByCid.clear()
            for (pub in publications) {
                cache.nightEditionByCid[pub.cid] = pub.nightEdition
            }
        }
    }

    init {
        val disposables = CompositeDisposable()
        // 1. Load the stored data
        disposables.add(
            Completable.fromAction(NightEditionLoader(this)).subscribe()
        )
        // 2. Keep the items of each catalog update that have a night edition and store them
        disposables.add(
            ValueRelay.DEFAULT.flowOf(CatalogStore.CustomCatalogLoadedEvent::class.java)
                .subscribe(SwitchConsumer(1) { event: CatalogStore.CustomCatalogLoadedEvent ->
                    val list = event.publications.filter { it.nightEdition.length > 0 }
                    // Only publications with a non-empty night edition are stored, so an empty
                    // catalog update clears both storage and cache.
                    storage.save(list)
                    replaceCache(this, list)
                })
        )
    }

    class CacheUpdateCallback(
        val cache: NightEditionCache
    ): (List<CatalogStore.Publication>)-> Unit {
        override fun invoke(publications: List<CatalogStore.Publication>) {
            replaceCache(cache, publications)
        }
    }
}
