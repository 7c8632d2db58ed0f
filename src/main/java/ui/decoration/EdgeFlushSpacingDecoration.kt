package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.activity.IssueDate

/**
 * Item decoration for issue items.
 *
 * Items that follow their cover spread partner get no offset on the start edge,
 * all other items get a [spacing] offset there. The first and last
 * item will be flushed with the edge of the layout (0px offset).
 * All items will have a 0 offset for the top and bottom edges.
 */
class EdgeFlushSpacingDecoration(
  val spacing: Int,
  links: ArrayList<IssueDate>?,
  val isRtl: Boolean
) : RecyclerView.ItemDecoration() {
  var halfSpacedIndices = LinkedHashSet<Int>()
  var itemCount = 0

  init {
    if (!links.isNullOrEmpty()) {
      itemCount = links.size
      var previousVersion = -1
      var currentIndex = 0
      halfSpacedIndices = links.fold(LinkedHashSet()) { results, item ->
        val isCover = previousVersion == item.version - 1 && item.version % 2 == 1
        if (isCover) results.add(currentIndex)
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
          outRect.right = 0
        } else {
          outRect.left = 0
        }
      }
      itemCount - 1 -> {
        if (isRtl) {
          outRect.left = 0
        } else {
          outRect.right = 0
        }
      }
    }

    outRect.top = 0
    outRect.bottom = 0
  }
}
