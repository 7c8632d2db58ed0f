/*
 * Recomputes the gradient background before each draw; returning true lets drawing go ahead.
 */
package app.authorization

import android.view.ViewTreeObserver

class PreDrawListener(private val adjustGradientBackground: Function0<Unit>) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw() = true.also { adjustGradientBackground() }
}
