/*
 * Matches when at least four ArticleItem entries exist and each of the first four has a photo. The
 * && chain stops at the first missing photo.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class FourNonNullRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 4) return false
        return articles[0].article.photo != null &&
                articles[1].article.photo != null &&
                articles[2].article.photo != null &&
                articles[3].article.photo != null
    }

    override fun getMinCount(): Int {
        return 4
    }

    override fun getType(): Int {
        return 403
    }
}
