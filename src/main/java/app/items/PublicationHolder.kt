package app.items

import app.catalog.items2.PublicationItem

/**
 * A publication's entry in an article list (bookmarked publications on tablets).
 */
class PublicationHolder(item: PublicationItem) : ArticleItemHolder(item)
