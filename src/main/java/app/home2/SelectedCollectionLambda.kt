/*
 * Fragment result handler that opens a collection section in the dialog router from the bundle's
 * collection, profile id and collections cid.
 */
package app.home2

import android.os.Bundle
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import kotlin.jvm.internal.Lambda

class SelectedCollectionLambda(private val owner: HomeFeedFragment) : Lambda<Unit>(2), Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        // This cid may be null and is passed on unchanged.
        val collectionCid = p2.getString("COLLECTIONS_CID")
        val collection = p2.getParcelable<Collection>("SELECTED_COLLECTION")
        val profileId = p2.getString("SELECTED_COLLECTION_PROFILE_ID")
        // Without a collection or a profile id, the result is ignored.
        if (collection != null && profileId != null) {
            owner.dialogRouter?.apply {
                // Callback fragments are removed before the section opens.
                removeCallbackFragments()
                owner.pageController.openCollectionSection(
                    this,
                    collectionCid,
                    collection,
                    profileId
                )
            }
        }
    }
}
