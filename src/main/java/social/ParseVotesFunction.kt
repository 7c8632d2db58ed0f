/*
 * Maps a vote response to likes, dislikes and the vote, in the order PostVoteTask returns them.
 * Counts missing from the response fall back to the comment's current ones.
 */
package social

import app.comments2.CommentThreadAdapter
import json.JsonHelper
import com.google.gson.JsonElement

internal class ParseVotesFunction(
    private val info: CommentThreadAdapter.VoteRequest
) : Function1<JsonElement, IntArray> {
    override fun invoke(response: JsonElement): IntArray {
        return intArrayOf(
            JsonHelper.getInt(response.asJsonObject, "LikeItVotes", info.comment.likeItVotes),
            JsonHelper.getInt(response.asJsonObject, "HateItVotes", info.comment.hateItVotes),
            info.vote
        )
    }
}
