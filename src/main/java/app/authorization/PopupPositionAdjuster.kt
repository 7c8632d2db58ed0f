package app.authorization

import android.view.View

/**
 * Usable wherever a () -> Unit is expected, so it can be queued to run after layout.
 */
class PopupPositionAdjuster(private val anchor: View, private val popup: View, private val above: Boolean) :
    () -> Unit {
    override fun invoke() {
        val anchorPosition = IntArray(2)
        anchor.getLocationInWindow(anchorPosition)
        val y = if (above) {
            anchor.y
        } else {
            anchorPosition[1].toFloat()
        }
        // Centres the popup on the anchor's vertical midpoint; it subtracts half the popup's
        // height.
        popup.y = y + anchor.height/2 - popup.height/2
    }
}
