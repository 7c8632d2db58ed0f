/*
 * Matches when, among at least three ArticleItem entries, the first has no photo while the second
 * and third do. The first also needs a headline of at least 90 characters and at least 250
 * characters of plain text.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class NullThenTextRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 3) return false
        if (articles[0].article.photo != null ||
            articles[1].article.photo == null ||
            articles[2].article.photo == null
        ) return false
        val txt0Len = articles[0].article.getHeadline(true)?.text?.length ?: 0
        if (txt0Len < 90) return false
        val summary0Len = articles[0].article.getPlainText()?.length ?: 0
        return summary0Len >= 250
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 413
    }
}
