package pageview

import com.evsanor.pressreader.android.NewspaperView

/**
 * Runs once a page has stayed on screen for the configured impression time: the page then counts
 * as read, and the issue keeps it as its reading position.
 */
class PageViewedRunnable(val kind: Int, val view: NewspaperView) : Runnable {
    override fun run() {
        val issue = view.issue
        if (!view.isFinishing && issue != null) {
            issue.setCurrentPage(view.currentPageIndex, kind == 1)
        }
    }
}
