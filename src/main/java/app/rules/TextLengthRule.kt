/*
 * Layout rule that, given at least three articles, matches when only the first one's text is long
 * enough.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class TextLengthRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val articles = data.filterIsInstance(ArticleItem::class.java)
        if (articles.size >= 3) {
            // The headline counts 1.5 times: a 100-character headline plus 200 characters of plain
            // text gives 350, exactly the threshold, and a null headline or text counts as 0.
            val totalLength = (articles[0].article.getHeadline(true)?.text?.length ?: 0) * 1.5 +
                (articles[0].article.getPlainText()?.length ?: 0)
            if (totalLength >= 350.0) {
                return true
            }
        }
        return false
    }

    override fun getMinCount(): Int = 3

    override fun getType(): Int = 0xD2
}
