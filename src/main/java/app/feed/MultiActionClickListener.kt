/*
 * Click listener whose action is chosen by type: 0 navigates the fragment back, 1 forwards to
 * ArticleDetailsView.handleClick, and any other value acts on a comments thread view. The target's
 * class has to match type, because a mismatched pair fails with a ClassCastException at click
 * time.
 */
package app.feed

import android.view.View
import app.files.ServiceUtils
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.CommentsCallbacks
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView

class MultiActionClickListener(@JvmField val type: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) = when (type) {
        0 -> (target as TextFlowFragment).navigateBack()
        1 -> ArticleDetailsView.handleClick(target as ArticleDetailsView)
        else -> {
            val view = target as RawCommentsThreadView

            if (!ServiceUtils.isServiceBusy(view.service)) {
                (view.listener as CommentsCallbacks).articleView.showServiceUnavailable()
            } else {
                (view.listener as CommentsCallbacks).showAddComment(null, 0)
            }
        }
    }
}
