package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of grid and list cells: every cell gets [spacing] below it and, in a grid, after it (the
 * grid's end padding is one spacing short to make up for the last column). Views of the
 * [ignoredClasses] (headers, service selectors) get no spacing.
 */
open class GridSpacingDecoration2(val spacing: Int) : RecyclerView.ItemDecoration() {
    var ignoredClasses: List<Class<*>> = emptyList()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (ignoredClasses.any { it.isInstance(view) }) return
        outRect.bottom = spacing
        if (parent.layoutManager is GridLayoutManager) {
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = spacing else outRect.right = spacing
        }
    }
}
