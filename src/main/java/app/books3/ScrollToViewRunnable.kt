/*
 * Brings the fragment's description header into view. It first measures the header against the
 * scroll view's drawing rectangle and stops if the header is already inside it. Otherwise it sums
 * parent offsets up to the scroll view and smooth-scrolls so the header's top lands at the
 * viewport top.
 */
package app.books3

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import androidx.core.widget.NestedScrollView
import com.evsanor.pressreader.android.books.BookDetailsFragment

class ScrollToViewRunnable(val innerThis: BookDetailsFragment) :
    Runnable {
    // Scrolls the description label into view unless it is already fully visible
    override fun run() {
        val visibleRect = Rect()
        val scrollView = innerThis.scrollView
        val descriptionLabel = innerThis.descriptionHeader
        if (scrollView != null && descriptionLabel != null) {
            scrollView.getDrawingRect(visibleRect)
            var offsetTop = 0f
            var parent: View = descriptionLabel
            // Sums getY, which includes translation, up to the first NestedScrollView ancestor; a
            // non-View parent on the way fails the cast.
            while (parent !is NestedScrollView) {
                offsetTop += parent.getY()
                parent = parent.parent as View
            }
            val offsetBottom: Float = offsetTop + descriptionLabel.height
            // The comparisons are strict, so a header touching either edge still gets scrolled.
            if (visibleRect.top < offsetTop && visibleRect.bottom > offsetBottom) return
        }
        val scroller = innerThis.scrollView
        val label = innerThis.descriptionHeader
        if (scroller != null && label != null) {
            var offsetY = label.top
            var owner: ViewParent? = label.parent
            // Walks at most ten ancestors; if the scroller is not reached by then, the offset
            // summed so far is used.
            for (i in 0..9) {
                val ownerView = owner as View
                if (ownerView === scroller) break
                offsetY = offsetY + ownerView.top
                owner = ownerView.parent
            }
            // Scrolls horizontally back to 0 and vertically by the offset minus the current
            // scroll; for example, offsetY 800 with scrollY 300 scrolls down by 500.
            scroller.smoothScrollBy(0 - scroller.scrollX, offsetY - scroller.scrollY)
        }
    }
}
