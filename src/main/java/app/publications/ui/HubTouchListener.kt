package app.publications.ui

import android.view.MotionEvent
import app.logging.TouchListener
import app.publications.search.HubCallbacks

/**
 * Flushes cached data on [MotionEvent.ACTION_UP] when the view is in the empty state.
 */
class HubTouchListener(
    private val fragment: SearchFragment,
    private val callbacks: HubCallbacks
) : TouchListener {
    /**
     * Only the release of a touch triggers a flush, so one tap clears the cache once rather than
     * on every move event.
     */
    override fun onTouch(event: MotionEvent?) {
        // A null isEmptyState counts as not empty.
        if (fragment.viewModel.isEmptyState.value == true &&
            event?.action == MotionEvent.ACTION_UP) {
            callbacks.cacheController.clearCache()
        }
    }
}
