package app.authorization

import android.view.View

/**
 * Keeps the sign-in screen's gradient background reaching down to its logo while the form is laid
 * out and scrolled: the background ends at the middle of the logo on phones, and below the whole
 * logo on tablets.
 */
class PreDrawHelper(
    private val logo: View,
    private val background: View,
    private val isTablet: Boolean
) : () -> Unit {

    override fun invoke() {
        val logoPosition = IntArray(2)
        val backgroundPosition = IntArray(2)
        logo.getLocationInWindow(logoPosition)
        background.getLocationInWindow(backgroundPosition)
        val edge = logoPosition[1] - backgroundPosition[1] + if (isTablet) logo.height else logo.height / 2
        val height = edge.coerceAtLeast(0)
        val params = background.layoutParams ?: return
        // Only a changed height asks for a new layout, so the pre-draw pass settles.
        if (params.height != height) {
            params.height = height
            background.layoutParams = params
        }
    }
}
