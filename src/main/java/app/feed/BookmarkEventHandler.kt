/*
 * Handles an ArticleEvent on the bookmarks list. After scrolling to the top, an article whose
 * collections pass the feed's collection filter is added at the head of the feed source and the
 * adapter, unless an article with the same name is already listed. An article that fails the
 * filter is removed by name instead, and the empty state is refreshed in either case.
 */
package app.feed

import app.catalog.items2.ArticleItem
import app.events.ArticleEvent
import feed.BookmarksFeed
import dimens.DeviceUtils
import app.items.ArticleItemHolder as ItemEntry
import app.items.ArticleHolder as TabletItemEntry
import kotlin.jvm.internal.Lambda

class BookmarkEventHandler(@JvmField val owner: BookmarksFragment) : Lambda<Any?>(1), LambdaFunction {
    override fun invoke(it: Any?): Any? {
        val e = it as ArticleEvent
        owner.recyclerView?.scrollToPosition(0)
        val shouldBeShown = owner.matchesCollectionFilter((owner.flowAdapter!!.feedSource as BookmarksFeed).collection, e.article.collections)
        val article = e.article
        if (shouldBeShown) {
            val adapter = owner.flowAdapter!!
            if (article != null) {
                val loader = adapter.feedSource
                // Insert at the top only if the article is not listed yet
                if (loader.articles.none { existing -> existing.name == article.name }) {
                    loader.articles.add(0, article)
                    loader.notifyListener()
                    if (DeviceUtils.isTablet()) {
                        // Tablets use a different row holder, so the adapter entry is built to
                        // suit the device.
                        adapter.items.add(0, TabletItemEntry(ArticleItem(article)))
                    } else {
                        adapter.items.add(0, ItemEntry(ArticleItem(article)))
                    }
                    adapter.notifyItemInserted(0)
                }
            }
        } else owner.flowAdapter!!.removeItem(article.name)
        owner.updateEmptyState()
        return Unit
    }
}
