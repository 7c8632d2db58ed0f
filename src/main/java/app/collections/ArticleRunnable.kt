/*
 * Adapts a fragment's article refresh to an RxJava Action, so running it calls refreshArticle with
 * the stored article.
 */
package app.collections

import app.article2.Article
import io.reactivex.functions.Action

/**
 * Refreshes the given article in [CollectionsBaseFragment].
 */
class ArticleRunnable(
        @JvmField val receiver: CollectionsBaseFragment,
        @JvmField val article: Article
) : Action {

    override fun run() {
        receiver.refreshArticle(article)
    }

}
