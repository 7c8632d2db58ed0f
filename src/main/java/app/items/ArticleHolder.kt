package app.items

import app.catalog.items2.ArticleItem

/**
 * An article's entry in an article list, whose style the list's grouping sets (101 for an article
 * right after a section header).
 */
class ArticleHolder(item: ArticleItem) : ArticleItemHolder(item) {
    var style: Int = 0
}
