package feed

import io.reactivex.Observable
import app.article2.Article
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service

class EmptyFeed(data: Service?) : ArticleListLoader(data) {

  override fun load(): Observable<List<ListItem>> = Observable.just(mLoadedData)
  /**
   * Always reports more pages; load only gives back the data already held.
   */
  override fun hasMore() = true
  override fun reset() = Unit
  override fun getViewType() = ""

  override fun replaceArticle(article: Article) {
    mLoadedArticles = mLoadedArticles.map { loaded -> if (loaded.preferredName == article.preferredName) article else loaded }
    // Only ArticleItem entries are kept; every other kind of item is removed from the loaded data.
    mLoadedData = mLoadedData.filterIsInstance<ArticleItem>()
        .map { item -> if (item.article.preferredName == article.preferredName) ArticleItem(article) else item }
  }
}
