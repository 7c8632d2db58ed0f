/*
 * Matches when, among at least three ArticleItem entries, the first two lack photos and the third
 * has one. The first needs a headline of at least 60 characters, and the first and second each
 * need at least 350 characters of plain text.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class NullThenLongTextRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 3) return false
        if (articles[0].article.photo != null) return false
        val txt0Len = articles[0].article.getHeadline(true)?.text?.length ?: 0
        if (txt0Len < 60) return false
        val summary0Ok = (articles[0].article.getPlainText()?.length ?: 0) >= 350
        if (!summary0Ok || articles[1].article.photo != null) return false
        val summary1Ok = (articles[1].article.getPlainText()?.length ?: 0) >= 350
        val hasImage2 = articles[2].article.photo != null
        return summary1Ok && hasImage2
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 414
    }
}
