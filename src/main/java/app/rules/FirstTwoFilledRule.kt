/*
 * Layout rule that matches when the first two ArticleItems both have photos; entries of other
 * types are skipped before indexing.
 */
package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class FirstTwoFilledRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        val items = data.filterIsInstance(ArticleItem::class.java)
        return items.size >=2 &&
            items[0].article.photo != null &&
            items[1].article.photo != null
    }

    override fun getMinCount(): Int = 2

    override fun getType(): Int = 0xC9
}
