/*
 * Matches when there are at least three ArticleItem entries and the first one has a photo. The
 * second and third are only counted, not inspected.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class FirstNonNullRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 3) return false
        return articles[0].article.photo != null
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 411
    }
}
