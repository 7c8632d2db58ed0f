/*
 * Recomputes the gradient background each time the view tree scrolls.
 */
package app.authorization

import android.view.ViewTreeObserver

class ScrollListener(private val adjustGradientBackground: Function0<Unit>) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() = adjustGradientBackground()
}
