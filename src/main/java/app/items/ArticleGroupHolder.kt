package app.items

import app.catalog.items2.ArticleGroupItem

/**
 * The entry of a block of articles that one layout rule took together (an article group).
 */
class ArticleGroupHolder(val group: ArticleGroupItem) : ArticleItemHolder(group)
