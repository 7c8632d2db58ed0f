/*
 * Builds full RSS article holders for view types 2 and 101 to 106, calling setupViews on each, and
 * hands every other type to FeedAdapter.
 */
package app.ui.viewholders

import android.view.ViewGroup
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ListItem

class RssArticleAdapter: FeedAdapter() {
    override fun createViewHolder2(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        2, 101, 102, 103, 104, 105, 106 ->
            RssArticleViewHolder.create(parent).apply { setupViews() }
        else -> super.createViewHolder2(parent, viewType)
    }
}
