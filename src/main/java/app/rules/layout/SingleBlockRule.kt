package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 1 елемента, будь якого джерела
 */
class SingleBlockRule : Rule {

    /**
     * One article is enough for a match.
     */
    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 1) return true
        return false
    }

    /**
     * getMinCount is 3 here even though matches needs only one article.
     */
    override fun getType() = 314
    override fun getMinCount() = 3
}
