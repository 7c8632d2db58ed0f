/*
 * Accepts three or more articles when the first two have photos and a text weight of at least 350
 * is reached.
 */
package app.rules.layout

import app.catalog.items2.ArticleItem
import util.filterByType
import java.util.LinkedList
import rules.Rule

/**
 * Rule для групи з 3 елементів, 2 з яких - картинки а один текст
 */
class TwoImageThreeTextRule : Rule {

    override fun matches(data: LinkedList<*>): Boolean {
        val items = filterByType<ArticleItem>(data, ArticleItem::class.java)
        if (items.size >= 3 && items[0].article.photo != null && items[1].article.photo != null) {
            val first = items[0]
            val text = first.article.getHeadline(true);
            val textLength = text?.text?.length ?: 0;
            // The weight combines the first article's headline length times 1.5 with the third
            // article's plain text length; null text on either counts as zero, so 100 and 200 give
            // 350.
            val weight = textLength * 1.5 + (items[2].article.getPlainText()?.length ?: 0);
            return weight >= 350;

        }
        return false
    }

    override fun getType() = 305
    override fun getMinCount() = 3
}
