/*
 * Rx action that refreshes the given article's item in the home feed fragment.
 */
package app.home2

import app.article2.Article
import io.reactivex.functions.Action

class ArticleOpenRunnable(private val owner: HomeFeedFragment, private val article: Article) : Action {
    override fun run() {
        owner.updateArticleItem(article)
    }
}
