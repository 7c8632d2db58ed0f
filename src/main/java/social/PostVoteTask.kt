/*
 * Queues a vote on a comment and predicts its new counts without waiting for the server. The
 * ListRequest replaces an earlier queued vote on the same request and keeps that vote's timestamp,
 * or else is added as new. The result holds likes, dislikes and the vote.
 */
package social

import app.api.request.ApiRequest
import app.api.request.ListRequest
import app.comments2.CommentThreadAdapter
import app.offline.OfflineActionManager
import json.JsonHelper
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

internal class PostVoteTask(
    private val service: Service,
    private val info: CommentThreadAdapter.VoteRequest,
    private val issueId: String,
) : Callable<IntArray> {

    @Throws(Exception::class)
    override fun call(): IntArray {
        val comment = info.comment
        val postId = comment.postId
        val request = ListRequest()
        request.value = postId
        val json = JsonObject()
        json.addProperty("issue_id", issueId)
        json.addProperty("post_id", postId)
        val vote = info.vote
        json.addProperty("vote", vote)
        request.body = json
        var apiRequest: ApiRequest? = OfflineActionManager.find(service, request) as ListRequest?
        if (null == apiRequest) {
            OfflineActionManager.add(service, request)
        } else {
            OfflineActionManager.update(service, request, apiRequest.timestamp)
        }
        var likesCount = comment.likeItVotes
        var dislikesCount = comment.hateItVotes
        // A vote already queued offline is withdrawn before the new one is counted
        if (null != apiRequest) {
            // Example: 4 likes, 2 dislikes, a queued vote of -1 and a new vote of 1 give 5 likes
            // and 1 dislike, so the result is [5, 1, 1].
            if (JsonHelper.getInt(apiRequest.body, "vote", 0) != 1)
                dislikesCount--
            else
                likesCount--
        } else {
            val currentVote = comment.currentVote
            if (currentVote != 0) {
                if (currentVote == 1) {
                    likesCount--
                } else {
                    dislikesCount--
                }
            }
        }
        // A vote of 1 adds a like, and any other value adds a dislike.
        if (vote == 1) {
            likesCount++
        } else {
            dislikesCount++
        }
        return intArrayOf(likesCount, dislikesCount, vote)
    }
}
