/*
 * Returns the issue layout's articles; the !! throws if it holds none.
 */
package feed

import app.article2.Article
import java.util.concurrent.Callable

class DisplayArticlesCallable(private val loader: IssueArticleList) : Callable<List<Article>> {
    override fun call(): List<Article> {
        return loader.issue.getArticles()!!
    }
}
