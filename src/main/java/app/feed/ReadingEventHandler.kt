/*
 * Handles an ArticleIdEvent by removing that article id from the bookmarks adapter, then
 * refreshing the empty state.
 */
package app.feed

import app.events.ArticleIdEvent
import kotlin.jvm.internal.Lambda

class ReadingEventHandler(@JvmField val owner: BookmarksFragment) : Lambda<Any?>(1), LambdaFunction {
    override fun invoke(it: Any?): Any? {
        val e = it as ArticleIdEvent
        owner.flowAdapter!!.removeItem(e.articleId)
        owner.updateEmptyState()
        return Unit
    }
}
