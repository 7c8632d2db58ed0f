package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.activity.IssueDate

/**
 * Item decoration for issue items.
 *
 * Items that follow their cover spread partner get no offset on the start edge,
 * all other items get a [spacing] offset there. The first item gets a [spacing]/2
 * offset on the start edge and the last item a [spacing] offset on the end edge.
 * Top and bottom edges get a [spacing]/2 offset.
 */
class EdgeSpacingDecoration(
    val spacing: Int,
    issues: ArrayList<IssueDate>?,
    /**
     * Whether the layout direction is RTL.
     */
    val isRtl: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Indices of [IssueDate] items that belong to the cover spread
     * and should not have [spacing] applied on the start edge.
     * */
    var halfSpacedIndices = LinkedHashSet<Int>()

    /**
     * Total count of [IssueDate] items.
     * */
    var itemCount = 0

    init {
        if (!issues.isNullOrEmpty()) {
            itemCount = issues.size
            var previousVersion = -1
            var currentIndex = 0
            halfSpacedIndices = issues.fold(LinkedHashSet()) { results, item ->
                val isCover = previousVersion == item.version - 1 && item.version % 2 == 1
                if (isCover) {
                    results.add(currentIndex)
                }
                previousVersion = item.version
                currentIndex++
                return@fold results
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)

        val horizontalSpacing = when {
            itemPosition <= 0 -> spacing
            halfSpacedIndices.contains(itemPosition) -> 0
            else -> spacing
        }

        if (isRtl) {
            outRect.right = horizontalSpacing
        } else {
            outRect.left = horizontalSpacing
        }

        when (itemPosition) {
            0 -> {
                if (isRtl) {
                    outRect.right = spacing / 2
                } else {
                    outRect.left = spacing / 2
                }
            }
            itemCount - 1 -> {
                if (isRtl) {
                    outRect.left = spacing
                } else {
                    outRect.right = spacing
                }
            }
        }

        outRect.top = spacing / 2
        outRect.bottom = spacing / 2
    }

}
