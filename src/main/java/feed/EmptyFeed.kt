/*
 * Serves only what it already holds. source emits the current items once, and isEndReached is
 * always true, so nothing further is loaded. replaceArticle swaps an article, matched by
 * preferredName, in both lists.
 */
package feed

import io.reactivex.Observable
import app.article2.Article
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service

class EmptyFeed(data: Service) : ArticleListLoader(data) {

  override fun source(): Observable<List<ListItem>> = Observable.just(items)
  /**
   * Always reports the end reached; load only gives back the data already held.
   */
  override fun isEndReached() = true
  override fun reset() = Unit
  override fun getSourceType() = ""

  override fun replaceArticle(article: Article) {
    // Every loaded article with the same preferredName is replaced, not just the first.
    articles = articles.map { loaded -> if (loaded.preferredName == article.preferredName) article else loaded }.toMutableList()
    // filterIsInstance drops every item that is not an ArticleItem. Dividers and other blocks are
    // gone after a replacement.
    items = items.filterIsInstance<ArticleItem>()
        .map<ArticleItem, ListItem> { item -> if (item.article.preferredName == article.preferredName) ArticleItem(article) else item }.toMutableList()
  }
}
