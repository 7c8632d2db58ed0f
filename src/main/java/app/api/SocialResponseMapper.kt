package app.api

import com.google.gson.JsonElement
import io.reactivex.functions.Function
import json.JsonHelper

/**
 * Kind 0 reads the social/get reply (an article's social info) as the article's votes, in the
 * order ArticleVotesEvent carries them: the user's vote, likes, dislikes; from its "votes" object
 * when it has one, else from the article's own vote fields.
 */
class SocialResponseMapper(val kind: Int) : Function<JsonElement, IntArray> {

    override fun apply(response: JsonElement): IntArray {
        val votes = JsonHelper.getJsonObject("votes", response)
        return if (votes != null) {
            intArrayOf(JsonHelper.getInt(votes, "userVote", 0), JsonHelper.getInt(votes, "likes", 0), JsonHelper.getInt(votes, "dislikes", 0))
        } else {
            intArrayOf(JsonHelper.getInt(response, 0, "CurrentUserVote", "CurrentArticleVote"),
                JsonHelper.getInt(response, "LikeItVotes", 0), JsonHelper.getInt(response, "HateItVotes", 0))
        }
    }
}
