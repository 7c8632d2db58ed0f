package app.api;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import json.JsonHelper;

/**
 * Reads the social/vote reply: the current user's vote, then the likes and dislikes after it, in
 * the order the article and the comments thread take them (Article.setDimensions). A count the
 * reply lacks is 0.
 */
public final class VoteResultParser implements Function<JsonElement, int[]> {

    @Override
    public int[] apply(JsonElement response) {
        return new int[]{
                JsonHelper.getInt(response, 0, "CurrentUserVote", "CurrentArticleVote"),
                JsonHelper.getInt(response, 0, "LikeItVotes"),
                JsonHelper.getInt(response, 0, "HateItVotes")
        };
    }
}
