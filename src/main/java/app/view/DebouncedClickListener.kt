package app.view

import android.os.SystemClock
import android.view.View

/**
 * Custom OnClickListener that ignores repeated clicks within [DEBOUNCE_DELAY_MS] window.
 */
abstract class DebouncedClickListener : View.OnClickListener {
    var lastClickTime = 0L

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    abstract fun onDebouncedClick(v: View)

    final override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // The window is measured from the last accepted click. Taps dropped inside it don't extend
        // it.
        if (now - lastClickTime < DEBOUNCE_DELAY_MS) {
            return
        }
        // Only accepted clicks move the window start.
        lastClickTime = SystemClock.elapsedRealtime()
        onDebouncedClick(v)
    }

    companion object {
        private const val DEBOUNCE_DELAY_MS = 1000L
    }
}
