/*
 * Matches any list that holds at least one ArticleItem. Elements of other types are ignored when
 * counting.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class AnyItemRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        return data.filterIsInstance(ArticleItem::class.java).size >= 1
    }

    override fun getMinCount(): Int {
        return 4
    }

    override fun getType(): Int {
        return 416
    }
}
