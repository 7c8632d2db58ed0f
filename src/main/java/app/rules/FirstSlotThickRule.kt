/*
 * Layout rule that matches when the first ArticleItem has a photo and a score of at least 3; a
 * score of 2 fails, and non-article entries are ignored.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class FirstSlotThickRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val items = data.filterIsInstance(ArticleItem::class.java)
        return items.size >= 1 &&
            items[0].article.photo != null &&
            items[0].article.score >= 3
    }

    override fun getMinCount(): Int = 1

    override fun getType(): Int = 0xCA
}
