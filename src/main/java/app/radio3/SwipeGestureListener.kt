/*
 * Turns flings detected by a GestureDetector into swipe callbacks. The dominant velocity axis
 * picks horizontal or vertical, and the sign picks the direction. Vertical swipes fire only when
 * verticalSwipeEnabled is true, and a null callback is simply skipped.
 */
package app.radio3

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureListener(private val verticalSwipeEnabled: Boolean,
                           private val onSwipeLeft: (() -> Unit)?,
                           private val onSwipeRight: (() -> Unit)?,
                           private val onSwipeDown: (() -> Unit)?,
                           private val onSwipeUp: (() -> Unit)?) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Horizontal wins only when |vx| is strictly greater than |vy|. A tie such as (300, -300)
        // is treated as vertical, so it becomes an up swipe if vertical swipes are enabled and is
        // ignored otherwise.
        if (abs(velocityX) > abs(velocityY)) {
            if (velocityX < 0) {
                onSwipeLeft?.invoke()
            } else {
                onSwipeRight?.invoke()
            }
        } else if (verticalSwipeEnabled) {
            // Negative Y velocity means upward motion in screen coordinates.
            if (velocityY < 0) {
                onSwipeUp?.invoke()
            } else {
                onSwipeDown?.invoke()
            }
        }
        // Returns true even when no callback ran, so every fling counts as handled.
        return true
    }
}
