package app.catalog.items2

import collections.CollectionUtils

class ArticleGroupItem(@JvmField val type : Int, articles : ArrayList<ArticleItem>) : ListItem {
    val articles : List<ArticleItem> = articles

    /**
     * Id and title are taken from the first article, so the list must not be empty.
     */
    override fun getItemId(): Long = CollectionUtils.first(articles).getItemId()
    override fun getTitle2(): String = CollectionUtils.first(articles).getTitle2()
    override fun getType(): Int = type
}
