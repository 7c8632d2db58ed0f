package ui.decoration

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import androidx.core.content.ContextCompat

class DrawableDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    val divider = ContextCompat.getDrawable(context, R.drawable.bookmarks_article_divider)


    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        // Get the left and right padding (where the divider will be drawn)
        val extraSpace = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        val left = parent.paddingLeft + extraSpace
        val right = parent.width - parent.paddingRight - extraSpace

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Ignore the divider for the last view
            if (i == childCount - 1) {
                return
            }

            // We take the layout params from the view in order to get the bottom margin
            // (custom divider)
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin

            divider?.let {
                // Set the bounds and draw the custom divider
                it.setBounds(left, top, right, top + it.intrinsicHeight)
                it.draw(c)
            }
        }
    }
}
