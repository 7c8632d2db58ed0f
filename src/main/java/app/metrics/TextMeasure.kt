package app.metrics

import app.catalog.items2.ArticleItem

/**
 * The weight of an article's headline in the layout rules: its length counts 1.5 times, as in the
 * rules that add the summary to it; an article without a headline weighs 0.
 */
fun measureText(item: ArticleItem): Double = (item.article.getHeadline(true)?.text?.length ?: 0) * 1.5
