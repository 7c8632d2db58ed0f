package app.rules

import app.catalog.items2.ArticleItem
import app.layout.Rule
import java.util.LinkedList

class AnyItemRule : Rule {
    override fun matches(data: LinkedList<*>): Boolean {
        // Matches with a single article, although getMinItems reports 2.
        return data.filterIsInstance(ArticleItem::class.java).size >= 1
    }

    override fun getMinItems(): Int = 2

    override fun getType(): Int = 0xD3
}
