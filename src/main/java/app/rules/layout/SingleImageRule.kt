/*
 * Accepts any non-empty article list whose first article has a photo; the size check
 * short-circuits before items[0], so an empty list returns false.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 1 елемента, який є картинкою
 */
class SingleImageRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 1 && items[0].article.photo != null) return true
        return false
    }

    override fun getType() = 306
    override fun getMinCount() = 1
}
