/*
 * Groups articles into one row whose id and title come from the first article, so the list must
 * not be empty or first() throws.
 */
package app.catalog.items2


class ArticleGroupItem(@JvmField val type : Int, articles : ArrayList<ArticleItem>) : ListItem {
    val articles : List<ArticleItem> = articles

    override fun getItemId(): Long = articles.first().getItemId()
    override fun getTitle2(): String = articles.first().getTitle2()
    override fun getType(): Int = type
}
