/*
 * Requests the collections of a user profile by its profile id and pairs the resulting JSON with
 * that id, so later steps can use the id as a page token.
 */
package app.api

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import userprofile.UserProfile

class ProfileCollectionsFetcher(private val service: Service) : (UserProfile) -> Single<Pair<String, JsonElement>> {

    override fun invoke(profile: UserProfile): Single<Pair<String, JsonElement>> {
        return (CollectionRequests.getCollectionsForUser(service, profile.profileId) as Single<JsonElement>)
            .map(ProfilePairMapper(profile))
    }
}
