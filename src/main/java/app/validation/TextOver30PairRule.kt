/*
 * Matches when at least four ArticleItem entries exist, the first two have photos, and the third
 * and fourth have headlines longer than 30 characters.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class TextOver30PairRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 4) return false
        if (articles[0].article.photo == null || articles[1].article.photo == null) return false
        val len2 = articles[2].article.getHeadline(true)?.text?.length ?: 0
        // The comparison is strict, so a headline of exactly 30 characters fails, and a missing
        // headline counts as 0.
        if (len2 <= 30) return false
        val len3 = articles[3].article.getHeadline(true)?.text?.length ?: 0
        return len3 > 30
    }

    override fun getMinCount(): Int {
        return 4
    }

    override fun getType(): Int {
        return 407
    }
}
