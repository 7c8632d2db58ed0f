/*
 * Forwards a tap on any view to the listener as a click on the one stored article, with null as
 * the second argument.
 */
package app.articles.preview

import android.view.View
import app.article2.Article
import pelridor.ArticleListener

class ArticleClickListener(private val article: Article, private val listener: ArticleListener) :
    View.OnClickListener {
    override fun onClick(v: View) {
        listener.onArticleClick(article, null)
    }
}
