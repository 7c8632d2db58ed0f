/*
 * Layout rule that matches when there are at least two ArticleItems and the second has a photo;
 * the first may lack one.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class SecondSlotFilledRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val items = data.filterIsInstance(ArticleItem::class.java)
        return items.size >= 2 && items[1].article.photo != null
    }

    override fun getMinCount(): Int = 2

    override fun getType(): Int = 0xD1
}
