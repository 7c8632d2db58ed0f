/*
 * Matches when at least four ArticleItem entries exist, the first two have photos, and the third
 * and fourth each reach a weighted text length of 250.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class LongTextPairRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size < 4) return false
        if (articles[0].article.photo == null || articles[1].article.photo == null) return false
        // Text block length weighs 1.5 times as much as the summary length.
        val w2Len =
            (articles[2].article.getHeadline(true)?.text?.length ?: 0) * 1.5 +
                (articles[2].article.getPlainText()?.length ?: 0)
        // For example, a headline of 60 weighs 90, and plain text of 160 brings the total to 250,
        // which passes. A missing headline or text counts as 0.
        if (w2Len < 250) return false
        val w3Len =
            (articles[3].article.getHeadline(true)?.text?.length ?: 0) * 1.5 +
                (articles[3].article.getPlainText()?.length ?: 0)
        return w3Len >= 250
    }

    override fun getMinCount(): Int {
        return 4
    }

    override fun getType(): Int {
        return 406
    }
}
