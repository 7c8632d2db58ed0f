/*
 * Queues a vote on an article and updates its counts locally. The new vote replaces any queued
 * vote for the article and keeps that vote's timestamp. The previous vote is taken back from the
 * like or dislike count, and rank, order and position are then broadcast in an ArticleVotesEvent.
 */
package social

import app.api.request.ApiRequest
import app.api.request.QueuedAction
import app.events.ArticleVotesEvent
import app.offline.OfflineActionManager
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action
import reactive.ValueRelay

internal class ArticleVoteTask(
    private val vote: Int,
    private val service: Service,
    private val article: Article,
) : Action {
    override fun run() {
        var likesCount = article.order
        var dislikesCount = article.position

        val articleId = article.rootName
        val voteAction = QueuedAction(articleId, vote)
        var apiRequest: ApiRequest? = OfflineActionManager.find(service, voteAction) as? QueuedAction
        if (null == apiRequest) {
            OfflineActionManager.add(service, voteAction)
        } else {
            OfflineActionManager.update(service, voteAction, apiRequest.timestamp)
        }

        // The previous vote comes from the queued action when there is one, otherwise from
        // article.rank. Example: order 10, position 3, rank 1 and a new vote of -1 give 9 likes
        // and 4 dislikes.
        if (null != apiRequest) {
            if (apiRequest.body["vote"].asInt != 1)
                dislikesCount--
            else
                likesCount--
        } else {
            val currentVote = article.rank
            if (currentVote != 0) {
                if (currentVote == 1) {
                    likesCount--
                } else {
                    dislikesCount--
                }
            }
        }
        if (vote == 1) {
            likesCount++
        } else {
            dislikesCount++
        }
        article.setDimensions(vote, likesCount, dislikesCount)
        val values = intArrayOf(article.rank, article.order, article.position)
        ValueRelay.DEFAULT.emit(ArticleVotesEvent(article.rootName, values))
    }
}
