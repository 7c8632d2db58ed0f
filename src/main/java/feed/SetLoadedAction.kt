package feed

import kotlin.jvm.functions.Function1

/**
 * Marks the feed loaded whatever the items are, even an empty list.
 */
class SetLoadedAction(private val feed: CachedFeed) : Function1<List<Any>, Unit> {

    override fun invoke(items: List<Any>) {
        feed.loaded = true
    }
}
