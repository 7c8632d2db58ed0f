/*
 * Builds a UserProfile from the SocialInfo member of a JSON object, and sets followedByCurrentUser
 * from the UserFollowers.IsFollowing path via JsonHelper.getBoolean.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;

import json.JsonHelper;
import userprofile.UserProfile;

public final class SocialInfoMapper implements Function {
    @Override
    public final Object apply(Object o) {
        JsonElement value = (JsonElement) o;
        UserProfile profile = new UserProfile(value.getAsJsonObject().get("SocialInfo"));
        profile.followedByCurrentUser = JsonHelper.getBoolean(value, "UserFollowers.IsFollowing");
        return profile;
    }
}
