/*
 * Layout rule that needs three articles, the second and third with photos, and weighs those two
 * against the first using measureText and plain-text length.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import util.ColorUtils.measureText
import java.util.LinkedList

class SizeComparisonRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val items = data.filterIsInstance(ArticleItem::class.java)
        // For example, measures of 100 and 80 give (100 + 80) × 2 = 360, which matches a first
        // article measuring 300 with 50 characters of plain text (350); null plain text counts as
        // 0.
        return items.size >= 3 &&
            items[1].article.photo != null &&
            items[2].article.photo != null &&
            (items[1].measureText() + items[2].measureText()) * 2 >=
            (items[0].measureText() + (items[0].article.getPlainText()?.length ?: 0))
    }

    override fun getMinCount(): Int = 3

    override fun getType(): Int = 0xCE
}
