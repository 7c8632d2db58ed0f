/*
 * Reserves a line's height below each row except the last and paints a rectangle of the given
 * colour in that gap, spanning the list's width inside its left and right padding.
 */
package ui.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a one-dp line of the given colour under every row of a list but the last, as the
 * publications filter lists separate their countries, languages and categories.
 */
class DividerDecoration(context: Context, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }
    /**
     * Adding 0.5 before truncating rounds one dp to whole pixels: density 2.75 gives 3 px and 1.0
     * gives 1, while max keeps the line at least 1 px.
     */
    private val height = Math.max(1, (context.resources.displayMetrics.density + 0.5f).toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position in 0 until last) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= last) continue
            // Adding translationY keeps the line under its row while the row moves in an item
            // animation.
            val top = child.bottom.toFloat() + child.translationY
            c.drawRect(left, top, right, top + height, paint)
        }
    }
}
