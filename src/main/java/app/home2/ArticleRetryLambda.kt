/*
 * No-argument callback that refreshes the given article's feed item when invoked.
 */
package app.home2

import app.article2.Article
import kotlin.jvm.internal.Lambda

class ArticleRetryLambda(private val owner: HomeFeedFragment, private val article: Article) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.updateArticleItem(article)
    }
}
