/*
 * Removes one article, by its long id, from the feed's store under its cache file name.
 */
package feed

import app.article2.Article
import java.util.concurrent.Callable

class DeleteCollectionArticle(private val feed: CachedFeed<*>, private val article: Article) : Callable<Unit> {
    override fun call() {
        feed.articleStore.removeArticle(article.longArticleId, feed.cacheFileName)
    }
}
