/*
 * Handles a ReadingEvent on the bookmarks list. The first article or publication item whose id
 * matches the event is removed if the event's collections fail the feed's filter, and then the
 * empty state is refreshed.
 */
package app.feed

import app.catalog.items2.ArticleItem
import app.catalog.items2.PublicationItem
import app.reading.ReadingEvent
import feed.BookmarksFeed
import kotlin.jvm.internal.Lambda

class CollectionEventHandler(@JvmField val owner: BookmarksFragment) : Lambda<Any?>(1), LambdaFunction {
    override fun invoke(it: Any?): Any? {
        val e = it as ReadingEvent
        owner.recyclerView?.scrollToPosition(0)
        val id = e.item.id
        for (item in owner.flowAdapter!!.feedSource.items) {
            if (item is ArticleItem && id == item.article.name || item is PublicationItem && item.info.id == id) {
                if (!owner.matchesCollectionFilter((owner.flowAdapter!!.feedSource as BookmarksFeed).collection, e.collections)) {
                    owner.flowAdapter!!.removeItem(e.item.id)
                }

                owner.updateEmptyState()
                return Unit
            }
        }
        // No listed item has this id, so the adapter is refreshed instead.
        owner.flowAdapter!!.refresh(false)
        return Unit
    }
}
