/*
 * Supplies the feed's initial article list by reading the loader's items and converting them with
 * the feed's toItems.
 */
package app.feed2

import app.article.model.ArticleItem
import java.util.concurrent.Callable

class LoadedDataCallable(val owner: ArticleFeed) : Callable<List<ArticleItem>> {

    override fun call(): List<ArticleItem> {
        val items = owner.provider.getItems()
        return owner.toItems(items)
    }

}
