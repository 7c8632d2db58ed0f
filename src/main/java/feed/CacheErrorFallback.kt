package feed

import app.catalog.items2.ListItem
import io.reactivex.functions.Function

/**
 * A cache that can't be read back shows as an empty page rather than an error.
 */
class CacheErrorFallback : Function<Throwable, List<ListItem>> {
    override fun apply(error: Throwable): List<ListItem> = emptyList()
}
