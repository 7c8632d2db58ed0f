/*
 * Draws divider lines between RecyclerView children in onDraw, so the lines sit beneath the items.
 * Margin resource ids are resolved once into pixels, and a single Paint takes its color and stroke
 * width from resources. Each child except the last gets one line: a horizontal line along its
 * bottom in VERTICAL mode, or a vertical line along its right edge in HORIZONTAL mode.
 */
package ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import androidx.core.content.ContextCompat

class LineDividerDecoration(context: Context, margins: DividerMargins, val orientation: Orientation) : RecyclerView.ItemDecoration() {

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * The DividerMargins fields are dimension resource ids. They are resolved here and truncated
     * to whole pixels.
     */
    val margins = Rect(
        context.resources.getDimension(margins.left).toInt(),
        context.resources.getDimension(margins.top).toInt(),
        context.resources.getDimension(margins.right).toInt(),
        context.resources.getDimension(margins.bottom).toInt()
    )
    val dividerPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.colorDivider)
        strokeWidth = context.resources.getDimension(R.dimen.book_details_separator_size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no children this range is empty, so nothing is drawn.
        val childCount = parent.childCount - 1 // minus one so we don't draw a line for the last view
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val startX: Float
            val startY: Float
            val stopX: Float
            val stopY: Float

            if (orientation == Orientation.VERTICAL) {
                // With zero margins both ends sit at the child's bottom. The line then runs from
                // its left padding to its right padding.
                startX = child.x + child.paddingLeft + margins.left
                startY = child.y.toFloat() + child.height + margins.top
                stopX = child.x + child.width - child.paddingRight - margins.right
                stopY = child.y.toFloat() + child.height - margins.bottom
            } else {
                // With zero margins both ends sit at the child's right edge. The line then runs
                // from its top padding to its bottom padding.
                startX = child.x + child.width.toFloat() + margins.left
                startY = child.y + child.paddingTop + margins.top
                stopX = child.x + child.width.toFloat() - margins.right
                stopY = child.y.toFloat() + child.height - child.paddingBottom - margins.bottom
            }

            c.drawLine(startX, startY, stopX, stopY, dividerPaint)
        }
        super.onDraw(c, parent, state)
    }
}
