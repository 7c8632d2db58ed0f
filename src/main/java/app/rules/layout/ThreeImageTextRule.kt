/*
 * Accepts three or more articles when the first has a photo and enough text: its headline length
 * times 1.5 plus its plain text length must reach 300.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 3 елементів, перший з яких це текст + картинка
 */
class ThreeImageTextRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 3 && items[0].article.photo != null) {
            val first = items[0]
            val text = first.article.getHeadline(true);
            val textLength = text?.text?.length ?: 0;
            // Example: a 100-character headline and 150 characters of plain text give 150 + 150 =
            // 300, just enough; a missing headline or plain text counts as zero.
            val weight = textLength * 1.5 + (first.article.getPlainText()?.length ?: 0);
            return weight >= 300;
        }
        return false
    }

    override fun getType() = 304
    override fun getMinCount() = 3
}
