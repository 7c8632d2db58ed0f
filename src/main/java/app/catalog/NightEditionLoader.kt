package app.catalog

/**
 * Fills the cache from storage; the callback replaces the whole map with what was loaded.
 */
class NightEditionLoader(
    val cache: NightEditionCache
): cu.a_2 {
    override fun run() {
        cache.storage.loadAndNotify(NightEditionCache.CacheUpdateCallback(cache))
    }
}
