package app.state

import app.article.model.ArticleItem

/** The player's current article changed, in the given direction. */
data class ArticleChange(@JvmField val article: ArticleItem, @JvmField val direction: PlaybackDirection)
