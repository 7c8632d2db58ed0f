/*
 * Accepts a group of at least four articles whose first two have photos, and reports layout type
 * 311 for four items.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 4 елементів, 2 з яких - картинки
 */
class FourImageRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        // Size is checked first, so items[1] is never read on a shorter list.
        if (items.size >= 4 && items[0].article.photo != null && items[1].article.photo != null) {
            return true
        }
        return false
    }

    override fun getType() = 311
    override fun getMinCount() = 4
}
