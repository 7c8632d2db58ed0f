/*
 * Matches when at least three ArticleItem entries exist and the first has a photo, a headline of
 * at least 45 characters and at least 300 characters of plain text. Later entries only count
 * toward the size.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class TextOver45Rule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 3) return false
        if (articles[0].article.photo == null) return false
        val txtLen = articles[0].article.getHeadline(true)?.text?.length ?: 0
        return txtLen >= 45 && (articles[0].article.getPlainText()?.length ?: 0) >= 300
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 401
    }
}
