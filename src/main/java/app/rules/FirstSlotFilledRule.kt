/*
 * Layout rule that matches three or more ArticleItems when the first has a photo; other list
 * entries are dropped before indexing.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class FirstSlotFilledRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val items = data.filterIsInstance(ArticleItem::class.java)
        return items.size >= 3 && items[0].article.photo != null
    }

    override fun getMinCount(): Int = 3

    override fun getType(): Int = 0xCC
}
