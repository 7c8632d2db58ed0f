/*
 * Requires at least five ArticleItem entries, the same as getMinCount, but checks photos only on
 * the first three. The fourth and fifth may lack photos.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class FirstThreeNonNullRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 5) return false
        return articles[0].article.photo != null &&
                articles[1].article.photo != null &&
                articles[2].article.photo != null
    }

    override fun getMinCount(): Int {
        return 5
    }

    override fun getType(): Int {
        return 405
    }
}
