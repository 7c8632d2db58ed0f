package app.article

import app.article2.Article
import app.base.PaymentStateItem

/**
 * States of the article pager: the list first shown, the list grown by a load, and a move from one
 * position to another.
 */
sealed class ArticleEvent2 : PaymentStateItem {
    object Idle : ArticleEvent2()

    data class ArticleInit(val articles: List<Article>) : ArticleEvent2()

    data class ArticleLoaded(val articles: List<Article>) : ArticleEvent2()

    data class ArticlePositionUpdate(val oldPosition: Int, val newPosition: Int) : ArticleEvent2()
}
