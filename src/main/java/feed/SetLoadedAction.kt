/*
 * Marks the feed as cached whenever a list is emitted, empty or not.
 */
package feed

import io.reactivex.functions.Consumer

class SetLoadedAction(private val feed: CachedFeed<*>) : Consumer<List<Any>> {

    override fun accept(items: List<Any>) {
        feed.hasCache = true
    }
}
