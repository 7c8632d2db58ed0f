package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 3 елементів, перший з яких це текст і є достатньо довгим
 */
class ThreeLongTextRule : Rule {

    /**
     * Matches when the first article's text block has at least 90 characters; a missing block or
     * text counts as zero.
     */
    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 3) {
            val first = items[0]
            val text = first.article.getHeadline(true)
            // The elvis operator binds tighter than the comparison, so this reads as (length ?: 0)
            // >= 90.
            val textLength = text != null && text.text?.length ?: 0 >= 90;
          return textLength;
        }
        return false
    }

    /**
     * Layout type id for this rule.
     */
    override fun getType() = 302
    override fun getMinCount() = 3
}
