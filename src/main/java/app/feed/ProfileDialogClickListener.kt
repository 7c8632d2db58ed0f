/*
 * Click handler that opens a CollectionsDialog for the given service and profile. The dialog is
 * themed with Theme_Pressreader and receives the bookmarks feed's current collection.
 */
package app.feed

import android.view.View
import app.bookmarks.CollectionsDialog
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import feed.BookmarksFeed
import androidx.appcompat.view.ContextThemeWrapper as ThemedContext

class ProfileDialogClickListener(
    @JvmField val owner: BookmarksFragment,
    @JvmField val service: Service,
    @JvmField val profileId: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val ctx = ThemedContext(owner.context, R.style.Theme_Pressreader)
        val dialog = CollectionsDialog(ctx, service, profileId, (owner.flowAdapter!!.feedSource as BookmarksFeed).collection)
        // The placeholder is a ServiceRequest built from the same fragment, service and profile,
        // and it is assigned before show().
        dialog.placeholder = ServiceRequest(owner, service, profileId)
        dialog.show()
    }
}
