/*
 * Click handler that calls the fragment's loadCollection with the service, profile and collection
 * it was built with; the collection may be null.
 */
package app.feed

import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class ServiceProfileClickListener(
    @JvmField val owner: BookmarksFragment,
    @JvmField val service: Service,
    @JvmField val profileId: String,
    @JvmField val collection: Collection?
) : View.OnClickListener {
    override fun onClick(v: View?) = owner.loadCollection(service, profileId, collection)
}
