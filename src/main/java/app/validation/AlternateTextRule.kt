/*
 * Matches lists with at least three ArticleItem entries whose first article has a long enough
 * headline and plain text. Elements of other types are dropped before counting.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class AlternateTextRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 3) return false
        val txt0Len = articles[0].article.getHeadline(true)?.text
        val summary0 = if ((txt0Len?.length ?: 0) >= 30) articles[0].article.getPlainText() else null
        // Either a short text with a long summary or a longer text with a shorter summary.
        if (txt0Len == null || txt0Len.length < 30 || summary0 == null || summary0.length < 350) {
            // This fallback pair needs a headline of at least 60 and plain text of at least 150. A
            // headline of 40 with text of 200 fails, while a headline of 70 with text of 200
            // passes.
            if ((articles[0].article.getHeadline(true)?.text?.length
                    ?: 0) < 60 ||
                (articles[0].article.getPlainText()?.length ?: 0) < 150
            ) return false
        }
        return true
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 415
    }
}
