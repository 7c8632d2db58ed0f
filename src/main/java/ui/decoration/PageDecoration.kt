package ui.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The page picker strip's decoration: a small gap after each page thumbnail but the last and,
 * while the issue is [locked], a veil over every page, so pages that can't be opened read as such.
 */
class PageDecoration(private val locked: Boolean) : RecyclerView.ItemDecoration() {
    private val veil = Paint().apply { color = LOCKED_VEIL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return
        val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP, view.resources.displayMetrics).toInt()
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = gap else outRect.right = gap
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!locked) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), veil)
        }
    }

    private companion object {
        const val GAP_DP = 4f
        const val LOCKED_VEIL = 0x66FFFFFF
    }
}
