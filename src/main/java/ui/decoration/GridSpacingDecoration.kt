/*
 * Sets spacing for grid items in a RecyclerView. Each call first gives placeholder views zero side
 * offsets and returns. Otherwise it pads single-cell views, with SPACING on the outer side and
 * half on the inner side. Then it finds the first adapter position whose view type is spaced. When
 * spanCount is above 1, it counts columns from that position, so edge columns get the edge padding
 * and inner sides get half the item spacing.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

/**
 * Item decoration that adds spacing to grid items
 * based on the number of [spanCount].
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * Must be set by the owner before layout. At the default 0, or at 1, only the placeholder and
     * padding steps apply.
     */
    var spanCount: Int = 0

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            // Placeholder items get no horizontal offsets.
            outRect.left = 0
            outRect.right = 0
            return
        }

        // This changes the view's own padding rather than outRect. A left cell gets SPACING on its
        // left and SPACING/2 on its right, and a right cell gets the mirror.
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            val isLeft = view.getTag(R.string.home_feed_single_cell_is_left) as Boolean
            view.setPadding(
                if (isLeft) SPACING else SPACING / 2,
                SPACING,
                if (isLeft) SPACING / 2 else SPACING,
                SPACING
            )
        }

        val itemPosition = parent.getChildAdapterPosition(view)

        // The adapter must be attached, or this throws. The scan below runs over every adapter
        // position on each call.
        val adapter = parent.adapter!!
        // Falls back to the item count when no spaced view type is found.
        var firstSpacedItemIndex = adapter.itemCount
        for (i in 0 until adapter.itemCount) {
            val viewType = adapter.getItemViewType(i)
            if (viewType == 2) {
                firstSpacedItemIndex = i
                break
            }
            if (viewType == 101
                || viewType == 102
                || viewType == 103
                || viewType == 104
                || viewType == 105
                || viewType == 106
            ) {
                firstSpacedItemIndex = i
                break
            }
        }

        if (spanCount > 1) {
            val edgeSpacing = view.context.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val itemSpacing = view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)
            // Columns count from the first spaced item. For example, with firstSpacedItemIndex 2
            // and spanCount 3, position 7 gives (7-2)%3 = 2, which is the last column.
            val columnIndex = (itemPosition - firstSpacedItemIndex) % spanCount
            val isFirstColumn = columnIndex == 0
            val isLastColumn = columnIndex == spanCount - 1

            // True only for positions at or after the first spaced item; earlier items keep zero
            // offsets.
            if (itemPosition > firstSpacedItemIndex - 1) {
                when {
                    isFirstColumn -> {
                        outRect.left = edgeSpacing
                        outRect.right = itemSpacing / 2
                    }
                    isLastColumn -> {
                        outRect.left = itemSpacing / 2
                        outRect.right = edgeSpacing
                    }
                    else -> {
                        outRect.right = itemSpacing / 2
                        outRect.left = itemSpacing / 2
                    }
                }

                // Every spaced item gets the full item spacing below it, including items in the
                // last row.
                outRect.bottom = itemSpacing
            }
        }
    }

    companion object {
        @JvmField
        val SPACING = DeviceUtils.dpToPx(16)
    }
}
