/*
 * Accepts any group holding at least two articles, regardless of photos or text length, and
 * reports layout type 307 for two items.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

class TwoBlockRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 2) {
            return true
        }
        return false
    }

    override fun getType() = 307
    override fun getMinCount() = 2
}
