/*
 * Reads scroll state from a RecyclerView's laid-out children: how many adapter items remain from
 * the last visible child on, and how far item 0 has scrolled above the top padding, as a 0 to 1
 * fraction.
 */
package app.support

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

val RecyclerView.remainingItemCount: Int
    get() {
        val childCount = this.childCount

        return if (childCount > 0) {
            val lastViewPosition =
                this.getChildAdapterPosition(this.getChildAt(childCount - 1))

            // Example: with 50 items and the last child at position 44, this gives 6; with no
            // adapter it gives -1.
            this.adapter?.itemCount?.minus(lastViewPosition) ?: -1

        } else -1
    }

fun RecyclerView.getTopScrollFraction(topItemVisibilityThreshold: Int): Float {
    var scrollPosition = 0

    if (this.childCount > 0) {
        val topChild = this.getChildAt(0)
        val firstViewPosition = this.getChildAdapterPosition(topChild)

        scrollPosition = if (firstViewPosition == 0 && this.layoutManager != null) {
            this.layoutManager!!.getDecoratedTop(topChild) - this.paddingTop

        } else 1
    }

    return when {
        scrollPosition == 0 -> 0f
        // Example: with a threshold of 100 and item 0's top 30px above the padding, this gives
        // 0.3; 100px or more gives 1.
        scrollPosition < 0  -> min(topItemVisibilityThreshold.toFloat(), -scrollPosition.toFloat()) /
                topItemVisibilityThreshold.toFloat()
        else -> 1f
    }
}
