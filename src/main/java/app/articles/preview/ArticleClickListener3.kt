/*
 * Turns a click on any view into the listener's article click for the article given at
 * construction.
 */
package app.articles.preview

import android.view.View
import app.article2.Article
import pelridor.ArticleListener

class ArticleClickListener3(val article: Article, val listener: ArticleListener) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onArticleClick(article)
    }
}
