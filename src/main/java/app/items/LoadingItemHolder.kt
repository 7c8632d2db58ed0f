package app.items

import app.catalog.items2.ListItem

/**
 * The rows an article list adds after its items: the loading row of the first page (view type
 * -3), the one of a next page (-2) and the footer (-4), as BlockViewHolderFactory draws them.
 */
class LoadingItemHolder(item: ListItem?) : ArticleItemHolder(item ?: StateRow(-3)), ProgressItem

class LoadingMoreItemHolder(item: ListItem?) : ArticleItemHolder(item ?: StateRow(-2)), ProgressItem

class FooterItemHolder(item: ListItem?) : ArticleItemHolder(item ?: StateRow(-4))

private class StateRow(private val rowType: Int) : ListItem {
    override fun getItemId(): Long = rowType.toLong()

    override fun getType(): Int = rowType

    override fun getTitle2(): String? = null
}
