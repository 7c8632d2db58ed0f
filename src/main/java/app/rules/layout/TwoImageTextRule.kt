/*
 * Accepts two or more articles when the second has a photo and the first carries enough text,
 * weighing its headline length at 1.5 times its plain text length.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 2 елементів, другий з яких - картинка
 */
class TwoImageTextRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 2 &&  items[1].article.photo != null) {
            val first = items[0];
            val text = first.article.getHeadline(true);
            val textLength = text?.text?.length ?: 0;
            val weight = textLength * 1.5 + (first.article.getPlainText()?.length ?: 0);
            // Example: a 200-character headline alone gives 300, short of 450; adding 150
            // characters of plain text reaches it.
            return weight >= 450

        }
        return false
    }

    override fun getType() = 308
    override fun getMinCount() = 2
}
