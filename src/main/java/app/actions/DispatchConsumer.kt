package app.actions

import android.util.Pair
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import app.comments2.CommentThreadAdapter

/**
 * Kinds 0 to 2 forward the value to a function; any other kind binds one comment row of a thread
 * view.
 */
class DispatchConsumer(val kind: Int, val target: Any) :
    io.reactivex.functions.Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0, 1, 2 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
            else -> {
                val p0 = target as RawCommentsThreadView

                val pair = o as Pair<*, *>
                val position = pair.first as Int
                val holder = pair.second as CommentThreadAdapter.CommentViewHolder

                val thread = p0.commentsThread
                // A position past the end of the list still adds the holder's view, just without
                // binding it.
                val comment = if (position < thread.topLevelComments.size) thread.topLevelComments[position] else null
                if (comment != null) {
                    holder.bind(position, comment, p0.commentSettings, p0.currentService)
                }

                p0.commentsList.addView(holder.itemView)
            }
        }
    }
}
