/*
 * Forwards a click to the listener's onArticleDetail for the bound article, passing null as the
 * second argument.
 */
package app.articles.preview

import android.view.View
import app.article2.Article
import pelridor.ArticleListener

class ArticleDetailClickListener(private val article: Article,
                                 private val listener: ArticleListener) : View.OnClickListener {

  override fun onClick(view: View) {
    listener.onArticleDetail(article, null)
  }
}
