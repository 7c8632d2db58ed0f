/*
 * Empties the three shared FilterCache caches, refreshes thumbnail URLs for the current service
 * and then reloads categories. Each cache is locked on its own object while it is trimmed. A
 * failure on one cache is logged without skipping the others.
 */
package app.publications.hub

import app.catalog.view.FilterCache
import app.api.ImageUrlRepository
import logging.Logger2

internal class ClearCacheHandler(private val owner: PublicationsHubViewModel) : Function1<Boolean?, Unit> {
    override fun invoke(source: Boolean?) {
        val cache = FilterCache.getInstance()
        synchronized(cache.itemCache) {
            try {
                // A target size of -1 is below any size the cache can reach, so trimming removes
                // every entry.
                cache.itemCache.trimToSize(-1)
            } catch (th: Throwable) {
                Logger2.Companion.logError(th)
            }
        }
        synchronized(cache.issueCache) {
            try {
                cache.issueCache.trimToSize(-1)
            } catch (th: Throwable) {
                Logger2.Companion.logError(th)
            }
        }
        synchronized(cache.titleCache) {
            try {
                cache.titleCache.trimToSize(-1)
            } catch (th: Throwable) {
                Logger2.Companion.logError(th)
            }
        }
        if (PublicationsHubViewModel.getCurrentService() != null) {
            // blockingGet holds the calling thread until the URL query finishes, and the result is
            // stored in owner.lastQuery.
            owner.lastQuery = ImageUrlRepository.getThumbnailUrls(PublicationsHubViewModel.getCurrentService()).blockingGet()
        }
        // source must be non-null; a null value throws at the !! before any categories load.
        owner.loadCategories(source!!)
    }
}
