/*
 * Matches any list that holds at least four ArticleItem entries, whatever their content. Elements
 * of other types are not counted.
 */
package app.validation

import app.catalog.items2.ArticleItem
import java.util.LinkedList
import rules.Rule

class MinFourRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        return data.filterIsInstance(ArticleItem::class.java).size >= 4
    }

    override fun getMinCount(): Int {
        return 4
    }

    override fun getType(): Int {
        return 402
    }
}
