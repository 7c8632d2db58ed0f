/*
 * Matches any list that holds at least three ArticleItem entries, whatever their content. Elements
 * of other types are not counted.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class MinThreeRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        return data.filterIsInstance(ArticleItem::class.java).size >= 3
    }

    override fun getMinCount(): Int {
        return 3
    }

    override fun getType(): Int {
        return 412
    }
}
