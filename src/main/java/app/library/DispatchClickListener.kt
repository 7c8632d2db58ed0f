/*
 * Routes a click to one of two targets picked by an integer type. Type 0 treats the target as a
 * library fragment and pops its router's back stack. Any other value treats it as a comment header
 * holder and may post a vote message.
 */
package app.library

import android.view.View
import app.comments2.CommentThreadAdapter

class DispatchClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // The cast throws if the target's class does not match the type, so callers must pair
            // each type with the matching target.
            0 -> (target as MyLibraryFragment2).onClick()
            else -> (target as CommentThreadAdapter.HeaderViewHolder).onClick()
        }
    }

    private fun MyLibraryFragment2.onClick() =
            routerFragment?.popBackStack2()

    private fun CommentThreadAdapter.HeaderViewHolder.onClick() {
        with(adapter) {
            // Votes the article down (message 100000 with -1) unless the thread's vote is already
            // down.
            if (thread.currentVote != -1) {
                handler.apply {
                    sendMessage(obtainMessage(100000, -1, 0))
                }
            }
        }
    }
}
