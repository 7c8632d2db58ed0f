/*
 * On each downward scroll, gives every visible item holder of type BaseViewHolder a parallax
 * offset. The offset is how far the item's top edge sits below three quarters of the list height,
 * floored at zero. For example, with a list height of 1000 the threshold is 750, so an item whose
 * top is at 900 gets 150 and an item at 600 gets 0.
 */
package app.pagepreview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles.preview.BaseViewHolder
import app.comments2.ArticleAdapter
import kotlin.math.max

class ParallaxScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and purely horizontal scrolls (dy of zero) return early, so the offsets
        // stay as they were last set.
        if (dy <= 0) return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val adapter = recyclerView.adapter as ArticleAdapter
        var firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        // A position of -1 means the layout manager has no visible item yet.
        if (firstVisiblePos == -1) return

        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        if (lastVisiblePos == -1) return

        val listHeightBy3_4 = recyclerView.height * 3 / 4

        for (i in firstVisiblePos..lastVisiblePos) {
            // Stops at positions beyond the adapter's item list, so only positions backed by an
            // item are handled.
            if (i >= adapter.items.size) {
                break
            }
            val holder = recyclerView.findViewHolderForLayoutPosition(i)
            if (holder is BaseViewHolder) {
                val child = layoutManager.findViewByPosition(i)
                child?.let {
                    holder.applyParallax(max(0, it.top - listHeightBy3_4))
                }
            }
        }
    }
}
