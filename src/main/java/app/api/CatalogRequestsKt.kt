/*
 * Builds catalog API calls as Singles: an owner profile lookup by publication CID, that owner's
 * collections chained from it, and the publication's mastheads. Each GET response is mapped
 * through a parser object.
 */
package app.api

import app.activity.CollectionList
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single
import app.catalog.PageImageInfo
import userprofile.UserProfile

/** Fetches the owner profile of a publication */
fun fetchOwner(service: Service, cid: String): Single<UserProfile> {
    return ApiRequest(service, String.format("catalog/publications/%s/owner", cid))
        .get()
        .map(ProfileMapper2)
}

/**
 * Fetches the collections of a publication's owner
 */
fun fetchProfileCollections(service: Service, cid: String): Single<CollectionList> {
    // Owner lookup, then collections by that owner's profile id, then the (profile id, JSON) pair
    // becomes a CollectionList with the id as its next-page token. A failure at any step fails the
    // Single.
    return fetchOwner(service, cid)
        .flatMap(ProfileCollectionsFetcher(service))
        .map(CollectionListMapper)
}

fun fetchMastheads(service: Service?, cid: String): Single<PageImageInfo> {
    return ApiRequest(service, String.format("catalog/publications/%s/mastheads", cid))
        .get()
        .map(ResponseParser)
}
