/*
 * Dispatches a click by the mode fixed at construction, casting the held target and payload to the
 * types that mode expects, so a mismatched pair throws ClassCastException at click time. Mode 0
 * hands an IapProduct to the binder's listener, and mode 1 opens an image's URL through an
 * ACTION_VIEW intent. Every other mode opens the newspaper behind a thumbnail row through the list
 * view's loader.
 */
package app.bundle.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article2.ImageInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView

internal class ActionClickListener(
    where: Int,
    holder: Any,
    arg: Any
) : View.OnClickListener {

    private val mode = where
    private val target = holder
    private val payload = arg

    override fun onClick(v: View) {
        when (mode) {
            0 -> (target as BundleButtonBinder).listener?.onProductSelected(payload as IapProduct)
            1 -> {
                val detailsView = target as ArticleDetailsView
                val image = payload as ImageInfo
                val uri = Uri.parse(image.url)
                // The new-task flag lets the intent start from the view's context even when that
                // context is not an Activity.
                val flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val intent = Intent(Intent.ACTION_VIEW, uri).setFlags(flags)
                detailsView.context.startActivity(intent)
            }
            else -> {
                val adapter = target as NewspaperListView.ThumbnailAdapter
                val viewHolder = payload as RecyclerView.ViewHolder
                val info = NewspaperInfo()
                // Reads the position at click time and ignores the click when the holder no longer
                // has a valid position.
                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
                val item = adapter.items[viewHolder.adapterPosition]
                info.name = item.name
                info.date = item.date
                adapter.newspaperListView.loader?.openNewspaper(info)
            }
        }
    }
}
