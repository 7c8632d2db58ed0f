/*
 * Layout rule that needs four or more ArticleItems with photos on the first, second and fourth;
 * the third is not checked.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class SlotsZeroOneThreeRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val items = data.filterIsInstance(ArticleItem::class.java)
        return items.size >= 4 &&
            items[0].article.photo != null &&
            items[1].article.photo != null &&
            items[3].article.photo != null
    }

    override fun getMinCount(): Int = 4

    override fun getType(): Int = 0xCD
}
