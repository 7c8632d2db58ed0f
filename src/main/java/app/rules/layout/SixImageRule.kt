/*
 * Accepts a group only when six or more articles are present and each of the first six has a
 * photo; articles beyond the sixth are not inspected.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 6 елементів, всі з яких - картинки
 */
class SixImageRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        // A single photo-less article among the first six rejects the whole group.
        if (items.size >= 6 && items[0].article.photo != null && items[1].article.photo != null && items[2].article.photo != null &&
            items[3].article.photo != null && items[4].article.photo != null && items[5].article.photo != null) {
            return true
        }
        return false
    }

    override fun getType() = 313
    override fun getMinCount() = 6
}
