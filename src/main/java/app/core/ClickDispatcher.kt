package app.core

import android.view.View
import app.comments2.CommentThreadAdapter

class ClickDispatcher(val kind: Int,
                      val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kind 0 completes a downloaded app update; any other kind votes the comment thread's article up.
        when (kind) {
            0 -> {
                val owner = target as AppUpdateController
                owner.updateManager.completeUpdate()
            }

            else -> {
                val owner = (target as CommentThreadAdapter.HeaderViewHolder).adapter
                // The article's vote up (message 100000 with arg1 1), unless the user's vote already is up.
                if (owner.thread.currentVote != 1) {
                    val handler = owner.handler
                    handler.sendMessage(handler.obtainMessage(100000, 1, 0))
                }
            }
        }
    }

}
