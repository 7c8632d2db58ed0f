package app.grid

import androidx.recyclerview.widget.GridLayoutManager
import app.comments2.ArticleAdapter
import listitems.FooterItem
import listitems.HeaderItem
import listitems.LoadingItem

class HeaderAwareSpanSizeLookup(
    private val dataset: ArticleAdapter,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val item = dataset.getItem(position)
        // Header, loading and footer items take a single column. All other items span the full
        // spanCount row.
        return when (item) {
            is HeaderItem,
            is LoadingItem,
            is FooterItem -> 1
            else -> spanCount
        }
    }

}
