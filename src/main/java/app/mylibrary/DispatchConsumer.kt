/*
 * Routes each emitted value by kind. Kinds 0 to 2 hand the value to target, cast as a function.
 * Any other kind merges a loaded CommentsThread into an AddCommentView's thread, between two UI
 * handler messages.
 */
package app.mylibrary

import android.text.TextUtils
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import app.activity.CommentsThread

/**
 * Consumer shared by several callers; [kind] selects which handler runs.
 */
class DispatchConsumer(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any) {
        when (kind) {
            0 -> (target as (Any) -> Unit).invoke(p0)
            1 -> (target as (Any) -> Unit).invoke(p0)
            2 -> (target as (Any) -> Unit).invoke(p0)
            else -> {
                val view = target as AddCommentView
                val loaded = p0 as CommentsThread
                // Message 200005 is sent before the merge and 200001 after it, so the handler is
                // told both before and after the thread changes.
                view.uiHandler.sendEmptyMessage(200005)
                val thread = view.thread
                thread.threadId = loaded.threadId
                // Title, url and author name are filled only when they are empty locally. The
                // remaining fields always take the loaded values.
                if (TextUtils.isEmpty(thread.title)) {
                    thread.title = loaded.title
                }
                if (TextUtils.isEmpty(thread.url)) {
                    thread.url = loaded.url
                }
                if (TextUtils.isEmpty(thread.authorName)) {
                    thread.authorName = loaded.authorName
                }
                thread.commentCount = loaded.commentCount
                thread.isClosed = loaded.isClosed
                thread.isModerated = loaded.isModerated
                thread.canPost = loaded.canPost
                thread.createdDate = loaded.createdDate
                thread.updatedDate = loaded.updatedDate
                view.uiHandler.sendEmptyMessage(200001)
            }
        }
    }
}
