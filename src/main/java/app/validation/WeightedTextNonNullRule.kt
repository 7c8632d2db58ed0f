/*
 * Matches when at least three ArticleItem entries exist and the first has a photo plus a weighted
 * headline and plain text length of at least 350.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class WeightedTextNonNullRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 3) return false
        if (articles[0].article.photo == null) return false
        // Text block length weighs 1.5 times as much as the summary length.
        val totalLen =
            (articles[0].article.getHeadline(true)?.text?.length ?: 0) * 1.5 +
                (articles[0].article.getPlainText()?.length ?: 0)
        // With no headline, the plain text alone must reach 350. A 200-character headline weighs
        // 300, so it needs 50 more characters of plain text.
        return totalLen >= 350
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 404
    }
}
