package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import kotlin.math.max

/**
 * Sizes itself to the tallest vertical chain of children and then stretches all children to that
 * height.
 */
class HomeFlowArticleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Measures the children with wrapped heights, then measures again with the height of
    // the tallest constraint chain as the exact height of the layout.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            if (child !is Guideline) {
                // Forcing WRAP_CONTENT makes the first pass report content heights rather than the
                // exact height left by an earlier pass.
                child.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var maxHeight = 0

        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            if (child !is Guideline) {
                var chainHeight = child.measuredHeight
                val layoutParams = child.layoutParams as LayoutParams
                // bottomToTop is read as the id of the next view in the chain, and UNSET ends the walk.
                var endId = layoutParams.bottomToTop

                // Follow the chain of constrained views and add up their heights
                while (endId != LayoutParams.UNSET) {
                    val nextChild = (0 until childCount).map { getChildAt(it) }
                        .firstOrNull { childi -> childi.id == endId }
                    if (nextChild != null) {
                        endId = (nextChild.layoutParams as LayoutParams).bottomToTop
                        chainHeight += nextChild.measuredHeight
                    } else {
                        // An id that matches no child also ends the chain.
                        endId = LayoutParams.UNSET
                    }
                }

                // Example: a chain of 100 + 60 beats a single 120px view, so maxHeight is 160.
                maxHeight = max(maxHeight, chainHeight)
            }
        }

        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            if (child !is Guideline) {
                // A height of 0 lets each child fill its constraints within the exact height of
                // the second pass.
                child.layoutParams.height = 0
            }
        }
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        )
    }
}
