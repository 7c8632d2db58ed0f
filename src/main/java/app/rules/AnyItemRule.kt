package app.rules

import app.catalog.items2.ArticleItem
import rules.Rule
import java.util.LinkedList

class AnyItemRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        // Matches with a single article, although getMinCount reports 2.
        return data.filterIsInstance(ArticleItem::class.java).size >= 1
    }

    override fun getMinCount(): Int = 2

    override fun getType(): Int = 0xD3
}
