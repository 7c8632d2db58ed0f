package app.home2

import app.article2.Article
import cu.a_2

/**
 * Refreshes the given article's item in the home feed when run.
 */
class ArticleOpenRunnable(private val owner: HomeFeedFragment, private val article: Article) : a_2 {
    override fun run() {
        owner.updateArticleItem(article)
    }
}
