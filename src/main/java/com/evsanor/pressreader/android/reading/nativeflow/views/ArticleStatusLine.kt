/*
 * Row layout that fits its content to the available width by dropping optional children. Each
 * measure pass sizes every child at wrap content and sums their widths plus margins. It then hides
 * "unnecessary"-tagged children from the end until the sum fits, and lets LinearLayout measure the
 * remainder.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class ArticleStatusLine(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            child.measure(
                getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT),
                getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        // Hide children tagged "unnecessary", last first, while the row is wider than the available width
        var maxWidth = maxChildWidth
        // Example: available 300, children 150, 100 and 80 with the last two tagged; the sum 330
        // hides the 80 (leaving 250), then 250 ≤ 300 keeps the 100 visible.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            val tag = child.tag
            if (tag != null && tag == "unnecessary" && maxWidth > widthSize) {
                child.visibility = View.GONE
                maxWidth -= child.totalWidth
            } else if (tag != null && tag == "unnecessary") {
                child.visibility = View.VISIBLE
            }
        }
        // The base measure runs after visibilities are set, so hidden children take no space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Includes children already GONE, since all were just measured; each pass therefore starts
     * from the full row width.
     */
    private val maxChildWidth: Int
        get() {
            return (0 until childCount)
                .map { getChildAt(it) }
                .sumBy { it.totalWidth }
        }

    /**
     * Horizontal footprint: the measured width plus start and end margins when the params carry
     * margins.
     */
    private inline val View.totalWidth: Int
        get() {
            var width = measuredWidth
            val layoutParams = layoutParams
            if (layoutParams is MarginLayoutParams) {
                width += layoutParams.marginStart + layoutParams.marginEnd
            }
            return width
        }
}
