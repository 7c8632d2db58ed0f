package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the items of a single row or column (carousels, filter and category rows): each
 * item but the last is followed by [spacing]; the list's own padding makes the edges.
 */
open class ItemSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return
        val vertical = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
        if (vertical) {
            outRect.bottom = spacing
        } else if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            outRect.left = spacing
        } else {
            outRect.right = spacing
        }
    }
}
