/*
 * Looks up articleUid, as a string, in the articlesByUuid map of the given article's category;
 * null when the article, category or entry is missing.
 */
package app.article2

import java.util.UUID

class ArticleLocator(article: Article?, articleUid: UUID) {

    val articleUid: UUID? = articleUid
    var layoutRect: LayoutRect? = null
    val article: Article? = article

    fun findArticle(): Article? {
        var rectArticle: Article? = null
        val category = this.article?.category
        if (category != null && this.articleUid != null) {
            rectArticle =
                category.articlesByUuid[this.articleUid.toString()]
        }
        return rectArticle
    }
}
