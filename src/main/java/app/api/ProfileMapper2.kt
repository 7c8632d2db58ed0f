/*
 * Wraps a JSON response in a new UserProfile, for use as a Single map step.
 */
package app.api

import com.google.gson.JsonElement
import userprofile.UserProfile

/** Extracts UserProfile */
object ProfileMapper2 : (JsonElement) -> UserProfile {

    override fun invoke(item: JsonElement): UserProfile {
        return UserProfile(item)
    }
}
