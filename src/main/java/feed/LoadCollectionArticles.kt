/*
 * Reads the feed's stored articles from its article store, using the feed's cache file name.
 */
package feed

import com.google.gson.JsonArray
import java.util.concurrent.Callable

class LoadCollectionArticles(private val feed: CachedFeed<*>) : Callable<JsonArray> {
    override fun call(): JsonArray {
        return feed.articleStore.loadArticles(feed.cacheFileName)
    }
}
