/*
 * Keeps a title together with its own copy of the given articles.
 */
package app.article.model

import java.util.ArrayList

class ArticleGroup(val title: String, articles: ArrayList<ArticleItem>) {
    @JvmField val articles = arrayListOf<ArticleItem>()

    init {
        this.articles.addAll(articles)
    }
}
