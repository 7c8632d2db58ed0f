/*
 * Turns a JSON response into a share link. It asks the manager's use case for share text with the
 * publication passed as the set, so the set branch is taken, then pairs the link with the JSON's
 * issue value.
 */
package app.torvilin

import android.app.Activity
import app.activity.CollectionItem
import com.google.gson.JsonElement

class IssueLinkFetcher(
    private val sharer: ShareManager,
    private val activity: Activity,
    private val publication: CollectionItem)
    : Function1<JsonElement, Any>{
    override fun invoke(json: JsonElement): Any {
        return sharer.sharingUseCase.createShareText(
            activity,
            publication.service,
            null,
            null,
            publication,
            setOf(0)
        ).map(IssueLinkPairMapper(json))
    }
}
