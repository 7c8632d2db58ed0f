package app.events

/**
 * Sent on ValueRelay.DEFAULT when the user votes on an article: the article's (base) id and its
 * vote values after the vote, as the current user's vote, likes and dislikes.
 */
class ArticleVotesEvent(val articleId: String, @JvmField val values: IntArray)
