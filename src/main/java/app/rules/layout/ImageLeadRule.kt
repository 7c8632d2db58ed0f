/*
 * Accepts a group of two or more articles when the first one has a photo, reporting layout type
 * 309 for two items.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

class ImageLeadRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 2) {
            if (items[0].article.photo != null) return true
        }
        return false
    }

    override fun getType() = 309
    override fun getMinCount() = 2
}
