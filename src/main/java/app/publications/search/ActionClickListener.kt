/*
 * Routes a click to one of two targets, chosen by kind. Kind 0 treats target as a
 * SearchSuggestionsAdapter and forwards a clear-history request to its listener. Any other kind
 * treats target as a CommentsThreadView and either goes back, reports no comments, or opens the
 * add-comment view.
 */
package app.publications.search

import android.view.View
import app.files.ServiceUtils
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

internal class ActionClickListener(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast in each branch throws ClassCastException if kind and target's type do not
        // match, so callers must pair them.
        when (kind) {
            0 -> {
                val adapter = target as SearchSuggestionsAdapter
                adapter.listener?.onClearHistoryClick()
            }
            else -> {
                val threadView = target as CommentsThreadView
                // The checks run in order: while the add-comment view is showing, the click means
                // back. Otherwise, when isServiceBusy returns false the listener hears
                // onNoComments, and only a busy service starts a new reply.
                if (threadView.viewFlipper.currentView is AddCommentView) {
                    threadView.backClickAction.run()
                } else if (!ServiceUtils.isServiceBusy(threadView.service)) {
                    threadView.listener.onNoComments()
                } else {
                    threadView.addCommentView.startReply(null)
                    threadView.showAddCommentView()
                }
            }
        }
    }
}
