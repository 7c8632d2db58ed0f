package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 5 елементів, перший з яких є текстовим
 */
class FiveBlockTextRule : Rule {

    /**
     * Matches when the first article's weight is at least 350. Weight is text length times 1.5
     * plus title length, so 200 text chars and a 50-char title give exactly 350.
     */
    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 5) {
            val first = items[0]
            val text = first.article.getHeadline(true);
            val textLength = text?.text?.length ?: 0;
            val weight = textLength * 1.5 + (first.article.getPlainText()?.length ?: 0);
            return weight >= 350;

        }
        return false
    }

    /**
     * Layout type id returned for a match; getMinCount says how many items the group takes.
     */
    override fun getType() = 312
    override fun getMinCount() = 5
}
