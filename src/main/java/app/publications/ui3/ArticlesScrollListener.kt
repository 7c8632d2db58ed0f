/*
 * Animates newly inserted items into a RecyclerView. As an adapter data observer, it answers each
 * inserted range by registering a one-shot pre-draw listener on the list. Before the next frame,
 * that listener finds which inserted items are laid out as children and groups them into rows by
 * their top edge. It then gives each child a scale-and-fade entrance, with later rows and columns
 * starting later. All the per-child animations are gathered into one AnimatorSet and started
 * together.
 */
package app.publications.ui3

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.ui.animation.AnimatorSetConsumer
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import kotlin.math.max
import kotlin.math.min

/**
 * Receives insertion callbacks only once registered as an observer on an adapter. It keeps no
 * state between insertions, so each inserted range gets its own pre-draw listener.
 */
class ArticlesScrollListener(
    val list: RecyclerView,
    val articlesView: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {
    /**
     * The new items are not laid out yet here, so the animation is deferred to the pre-draw
     * callback, when child views and their positions exist.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        list.viewTreeObserver?.addOnPreDrawListener(
            ArticlePreDrawListener(positionStart, itemCount, list, articlesView)
        )
    }

    class ArticlePreDrawListener(
        val positionStart: Int,
        val itemCount: Int,
        val view: RecyclerView,
        val articlesView: SearchResultsArticlesView
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed first so the listener runs for one frame only; left in place, it would
            // restart the entrance animation on every redraw.
            view.viewTreeObserver.removeOnPreDrawListener(this)

            if (view.visibility == View.VISIBLE && view.childCount != 0) {
                val aniSet = AnimatorSet()

                // Turns adapter positions into child indexes. For example, positionStart 10,
                // itemCount 6 and a first child at adapter position 8 give start 2 and end 8; with
                // 5 children, visibleEnd is 5 and count is 3, so children 2 to 4 animate. Items
                // past the last child are skipped, and count is clamped to 0.
                val firstPosition = view.getChildAdapterPosition(view.getChildAt(0))
                var offset = positionStart
                offset -= firstPosition

                val start = offset
                var end = itemCount
                end += start

                val visibleEnd = min(view.childCount, end)
                val count = max(visibleEnd - start, 0)

                val children = ArrayList<View?>(count)
                for (index in 0 until count) {
                    // An index before the first child gives no view, which happens when the range
                    // starts above the screen; such nulls are filtered out next.
                    children.add(view.getChildAt(start + index))
                }

                val nonNullChildren = children.asSequence().filterNotNull()
                // Children with the same top coordinate form one row. groupBy keeps first-seen
                // order, so rows follow layout order and columns keep child order.
                val rowsByTop = nonNullChildren.groupBy { it.top }
                val rows = rowsByTop.values.map { it.toTypedArray() }.toTypedArray()

                val rowCount = rows.size
                val delays = Array(rowCount) { FloatArray(rows[it].size) }
                val startScale = 0.6f
                val startAlpha = 0.0f
                val duration = 150L

                // staggered start: each row and each column adds 0.6 of the duration
                if (rowCount > 0) {
                    var maxDelay = 0.0f
                    for (row in 0 until rowCount) {
                        val rowDelays = delays[row]
                        for (column in rowDelays.indices) {
                            // The max(...) * 0.0f terms add nothing, so the delay factor is 0.6 ×
                            // (row + column). Row 1, column 2 gives 1.8, which becomes 270 ms at
                            // the 150 ms duration.
                            val rowDelay = max(0, row - 1) * 0.0f + row * 0.6f
                            val delay = max(0, column - 1) * 0.0f + column * 0.6f + rowDelay
                            maxDelay = max(maxDelay, delay)
                            rowDelays[column] = delay
                        }
                    }
                }

                val aniSet2 = AnimatorSet()

                for (row in 0 until rowCount) {
                    for (column in 0 until rows[row].size) {
                        val child = rows[row][column]
                        val delay = (delays[row][column] * duration).toLong()
                        // Starting values are set now so that the next drawn frame already shows
                        // the items shrunken and transparent.
                        child.scaleX = startScale
                        child.scaleY = startScale
                        child.alpha = startAlpha
                        // A top-left pivot makes each item grow out from that corner rather than
                        // from its center.
                        child.pivotX = 0.0f
                        child.pivotY = 0.0f

                        val scaleXAnimator = ObjectAnimator.ofFloat(child, View.SCALE_X, startScale, 1.0f)
                        val scaleYAnimator = ObjectAnimator.ofFloat(child, View.SCALE_Y, startScale, 1.0f)
                        val alphaAnimator = ObjectAnimator.ofFloat(child, View.ALPHA, startAlpha, 1.0f)
                        val childSet = AnimatorSet()

                        // Separate play calls with no ordering make the three animators run
                        // together, sharing childSet's start delay and duration.
                        childSet.play(scaleXAnimator)
                        childSet.play(scaleYAnimator)
                        childSet.play(alphaAnimator)

                        childSet.startDelay = delay
                        childSet.duration = duration

                        // Hands the set to the child before it starts, so the view can adjust or
                        // listen to its own entrance.
                        if (child is AnimatorSetConsumer) {
                            val consumer = child as AnimatorSetConsumer
                            consumer.onAnimatorSet(childSet)
                        }

                        aniSet2.play(childSet)
                    }
                }

                aniSet.play(aniSet2)
                aniSet.start()
            }
            // Returning false cancels this drawing pass, so the redraw already has the starting
            // scale and alpha and never shows the items at full size first.
            return false
        }
    }
}
