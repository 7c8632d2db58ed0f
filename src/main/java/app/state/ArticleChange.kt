package app.state

import app.catalog.items2.ArticleItem

/** The player's current article changed, in the given direction. */
data class ArticleChange(val item: ArticleItem, val direction: PlaybackDirection)
