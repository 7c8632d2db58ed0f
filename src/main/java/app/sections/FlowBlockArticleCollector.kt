/*
 * Keeps only ArticleItem blocks and flattens each into its article followed by its links, so items
 * a (links b, c) and d (no links) give a, b, c, d.
 */
package app.sections

import app.article2.Article
import app.catalog.items2.ArticleItem

object FlowBlockArticleCollector : (List<*>) -> ArrayList<Article> {
    override fun invoke(flowBlocks: List<*>): ArrayList<Article> {
        return flowBlocks.filterIsInstance(ArticleItem::class.java)
            .flatMapTo(ArrayList()) { block ->
                val article = block.article
                mutableListOf(article).also { other ->
                    @Suppress("UNCHECKED_CAST")
                    other += (article.links as List<Article>?) ?: return@also
                }
            }
    }
}
