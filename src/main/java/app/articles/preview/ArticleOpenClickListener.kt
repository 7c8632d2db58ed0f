/*
 * Forwards a click on any view it is set on to the listener's onArticleOpen for the bound article.
 */
package app.articles.preview

import android.view.View
import app.article2.Article
import pelridor.ArticleListener

class ArticleOpenClickListener(private val article: Article,
                               private val listener: ArticleListener) : View.OnClickListener {

  override fun onClick(view: View) {
    listener.onArticleOpen(article)
  }
}
