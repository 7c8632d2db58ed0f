/*
 * Handles a ReadingEndEvent by removing the event item's id from the bookmarks adapter, then
 * refreshing the empty state.
 */
package app.feed

import app.reading.ReadingEndEvent
import kotlin.jvm.internal.Lambda

class StatusEventHandler(@JvmField val owner: BookmarksFragment) : Lambda<Any?>(1), LambdaFunction {
    override fun invoke(it: Any?): Any? {
        val e = it as ReadingEndEvent
        owner.flowAdapter!!.removeItem(e.item.id)
        owner.updateEmptyState()
        return Unit
    }
}
