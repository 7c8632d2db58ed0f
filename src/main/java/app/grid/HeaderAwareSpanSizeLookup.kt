package app.grid

import androidx.recyclerview.widget.GridLayoutManager
import app.comments2.ArticleAdapter
import app.catalog.items2.HeaderItem
import app.items.FooterItemHolder as FooterItem
import app.items.LoadingItemHolder as LoadingItem

class HeaderAwareSpanSizeLookup(
    private val dataset: ArticleAdapter,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val item = dataset.getItem(position)
        // Header, loading and footer items span the full spanCount row. All other items take a
        // single column.
        return when (item) {
            is LoadingItem,
            is FooterItem -> spanCount
            else -> if (item.item is HeaderItem) spanCount else 1
        }
    }

}
