/*
 * Attaches catalog newspapers to fetched bundles off the main thread. It gathers the bundles'
 * catalog ids, loads the matching newspapers with one filtered book database query, and links each
 * one to its bundle's info entry. The Boolean result tells BundleManager.loadBundles whether to
 * publish Success.
 */
package app.bundles

import app.catalog.CatalogManagers
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import java.util.concurrent.Callable

class BundleLoadTask(
    val service: Service,
    val manager: BundleManager,
    val loadedBundles: List<Bundle>
) : Callable<Boolean> {
    override fun call(): Boolean {
        // Gives up with false before touching the database when the catalog of this service is
        // empty (not loaded yet).
        if (CatalogManagers.getManager(service, false).isCatalogEmpty()) {
            return false
        }
        // Keys are ordered catalog ids, with duplicates across bundles collapsed to one key; a
        // null value marks an id that no newspaper has been found for.
        val newspapersByIdMap = LinkedHashMap<String, Newspaper?>().apply {
            for (bundle in loadedBundles) {
                for (id in bundle.cidList) {
                    put(id, null)
                }
            }
        }
        val filter = createAllFilter().apply {
            setService(this@BundleLoadTask.service)
            cidList = newspapersByIdMap.keys.toList()
        }
        val loadedNewspapers = AppComponent3.current().bookDb.loadNewspapers(filter, null)
        for (newspaper in loadedNewspapers) {
            newspapersByIdMap[newspaper.cid] = newspaper
        }
        for (bundle in loadedBundles) {
            for (catalogId in bundle.infos) {
                // An id with no loaded newspaper is skipped and leaves its info entry unchanged;
                // date and title are only overwritten when the newspaper has them.
                val newspaper = newspapersByIdMap[catalogId.catalogId] ?: continue
                bundle.relatedItems.add(newspaper)
                newspaper.date?.let {
                    catalogId.date = it
                }
                newspaper.title?.let {
                    catalogId.title = it
                }
                catalogId.period = Newspaper.toPeriod(newspaper.schedule)
            }
        }
        // This is true whenever any bundle listed an id, even if the query matched none; it is
        // false only when the bundles held no ids.
        return newspapersByIdMap.isNotEmpty()
    }
}
