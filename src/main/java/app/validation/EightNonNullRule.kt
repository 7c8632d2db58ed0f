/*
 * Matches when the list's first eight ArticleItem entries all have a photo. With fewer than eight
 * articles it fails at once.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class EightNonNullRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 8) return false
        val take8 = articles.take(8)
        // Articles after the eighth are never inspected.
        val nonNullCount = take8.filter { it.article.photo != null }.size
        return nonNullCount == 8
    }

    override fun getMinCount(): Int {
        return 8
    }

    override fun getType(): Int {
        return 408
    }
}
