package ui.drawable

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size

// The [Drawable.Callback] which we use to support Android [Drawable] animations.
//
// This hooks into the [Drawable] to update [DrawablePainter.invalidateCount] for any
// invalidations and [DrawablePainter.sizeState] when [Drawable.getIntrinsicWidth] or
// [Drawable.getIntrinsicHeight] change.
internal class DrawableCallback(private val painter: DrawablePainter) : Drawable.Callback {

    /**
     * Each invalidation bumps the counter read in onDraw, which forces a redraw. It also re-reads
     * the intrinsic size so size changes trigger a remeasure, with a negative dimension giving
     * Size.Unspecified.
     */
    override fun invalidateDrawable(who: Drawable) {
        painter.invalidateCount.value += 1
        painter.sizeState.value =
            if (painter.drawable.intrinsicWidth >= 0 && painter.drawable.intrinsicHeight >= 0) {
                Size(
                    painter.drawable.intrinsicWidth.toFloat(),
                    painter.drawable.intrinsicHeight.toFloat()
                )
            } else {
                Size.Unspecified
            }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        // Scheduled frames always run on the main looper, at the time the drawable requests.
        HandlerHolder.mainHandler.value.postAtTime(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        HandlerHolder.mainHandler.value.removeCallbacks(what)
    }
}
