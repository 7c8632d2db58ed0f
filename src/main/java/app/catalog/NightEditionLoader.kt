/*
 * An Rx Action that, when run, has the cache's storage load its data and replace the cache through
 * CacheUpdateCallback.
 */
package app.catalog

import io.reactivex.functions.Action

class NightEditionLoader(
    val cache: NightEditionCache
): Action {
    override fun run() {
        cache.storage.loadAndNotify(NightEditionCache.CacheUpdateCallback(cache))
    }
}
