/*
 * Forwards a click to the listener's onArticleMenu, passing the clicked view together with the
 * bound article.
 */
package app.articles.preview

import android.view.View
import app.article2.Article
import pelridor.ArticleListener

class ArticleMenuClickListener(private val article: Article,
                               private val listener: ArticleListener) : View.OnClickListener {

  override fun onClick(view: View) {
    listener.onArticleMenu(view, article)
  }
}
