/*
 * Routes a click to one of three actions picked by actionType, casting target to the type that
 * action needs: 0 sends a back press to the toolbar's activity, 1 asks a gift view holder to fetch
 * its direct link, and any other value hands the click to a download progress view's model.
 */
package app.catalog.view

import app.context.RouterLookup

import android.view.View
import app.articles.preview.GiftViewHolder
import app.context.NavigationRouter
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView

class DownloadActionListener(
    val actionType: Int,
    val target: Any
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val toolbar = target as LocalStoreToolBar
                RouterLookup.getActivity(toolbar.context)!!.onBackPressed()
            }
            1 -> {
                val viewHolder = target as GiftViewHolder
                viewHolder.fetchDirectLink()
            }
            else -> {
                val downloadProgress = target as DownloadProgressView
                // A missing model, activity or state ends the click with no action, but the
                // clicked view itself must be non-null.
                val model = downloadProgress.model ?: return
                val view = v!!
                val activity = RouterLookup.getActivity(downloadProgress.context) ?: return
                val state = model.state.value ?: return
                model.onClick(activity, view, state)
            }
        }
    }

}
