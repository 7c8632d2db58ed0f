/*
 * Matches when the first six ArticleItem entries all lack photos. With fewer than six articles it
 * fails, and entries after the sixth are never inspected.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class SixNullRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 6) return false
        val take6 = articles.take(6)
        val nullCount = take6.filter { it.article.photo == null }.size
        return nullCount == 6
    }

    override fun getMinCount(): Int {
        return 6
    }

    override fun getType(): Int {
        return 409
    }
}
