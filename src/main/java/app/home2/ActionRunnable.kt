package app.home2

import app.sections.MediaBrowserController

/**
 * The target is cast according to kind, so a mismatched pair throws ClassCastException.
 */
class ActionRunnable(private val kind: Int, private val target: Any) : Runnable {

    // kind 0 stops the home feed refresh indicator, any other kind updates the media controller
    override fun run() {
        when (kind) {
            0 -> {
                (target as HomeFeedFragment).swipeRefreshLayout?.isRefreshing = false
            }
            else -> {
                (target as MediaBrowserController.ControllerCallback).updatePosition()
            }
        }
    }
}
