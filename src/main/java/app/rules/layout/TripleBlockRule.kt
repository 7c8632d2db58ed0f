/*
 * Accepts any group holding at least three articles, with no check on photos or text, and reports
 * layout type 301 for three items.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групп з 3 елементів
 */
class TripleBlockRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 3) {
            return true
        }
        return false
    }

    override fun getType() = 301
    override fun getMinCount() = 3
}
