/*
 * Accepts two or more articles when the first has a photo; the other articles are not inspected,
 * and the layout type reported is 310.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 2 елементів, 1 з яких - картинка
 */
class TwoImageRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 2 && items[0].article.photo != null) return true
        return false
    }

    override fun getType() = 310
    override fun getMinCount() = 2
}
