/*
 * Layout rule that matches any list containing at least two ArticleItems, regardless of photos or
 * other entries.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class MinTwoItemsRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        return data.filterIsInstance(ArticleItem::class.java).size >= 2
    }

    override fun getMinCount(): Int = 2

    override fun getType(): Int = 0xCB
}
