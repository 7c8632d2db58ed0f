/*
 * Accepts at least three articles whose first three all have photos, reporting layout type 303 for
 * three items.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 3 елементів, всі з яких - картинки
 */
class ThreeImageRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        // With only two articles the size check fails first, so no index past the end is read.
        if (items.size >= 3 && items[0].article.photo != null && items[1].article.photo != null && items[2].article.photo != null) {
            return true
        }
        return false
    }

    override fun getType() = 303
    override fun getMinCount() = 3
}
