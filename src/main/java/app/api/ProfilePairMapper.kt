/*
 * Pairs a collections JSON response with the profile id of the profile given at construction.
 */
package app.api

import com.google.gson.JsonElement
import userprofile.UserProfile

class ProfilePairMapper(private val profile: UserProfile) : (JsonElement) -> Pair<String, JsonElement> {

    override fun invoke(collections: JsonElement): Pair<String, JsonElement> {
        return Pair(profile.profileId, collections)
    }
}
