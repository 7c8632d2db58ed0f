package app.catalog

import analytics2.SwitchConsumer
import app.rx.DisposableUtils
import reactive.ValueRelay

/**
 * Keeps the night edition value of each catalog item, keyed by the item's cid.
 */
class NightEditionCache(val storage: ItemState) {

    /**
     * Insertion order follows the publication list; a repeated cid keeps the last night edition.
     */
    val nightEditionByCid = LinkedHashMap<String, String>()

    companion object {
        fun replaceCache(cache: NightEditionCache, publications: List<CatalogStore.Publication2>) {
            // Clearing first drops cids absent from the new list, so the map mirrors it exactly.
            cache.nightEditionByCid.clear()
            for (pub in publications) {
                cache.nightEditionByCid[pub.cid] = pub.nightEdition
            }
        }
    }

    init {
        val disposables = bu.a_2()
        // 1. Load the stored data
        disposables.c(
            DisposableUtils.subscribe(hu.g_2(NightEditionLoader(this)))
        )
        // 2. Keep the items of each catalog update that have a night edition and store them
        disposables.c(
            ValueRelay.DEFAULT.flowOf(CatalogStore.CatalogLoadedEvent::class.java)
                .j(SwitchConsumer(1) { event: CatalogStore.CatalogLoadedEvent ->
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
    ): (List<CatalogStore.Publication2>)-> Unit {
        override fun invoke(publications: List<CatalogStore.Publication2>) {
            replaceCache(cache, publications)
        }
    }
}
