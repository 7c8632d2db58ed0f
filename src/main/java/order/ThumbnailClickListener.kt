/*
 * On click, binds the list item's model to the clicked view with the thumbnail view's context,
 * passing true as the last argument.
 */
package order

import android.view.View
import app.dialogs.NewspaperListItem
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView

class ThumbnailClickListener(
    private val model: NewspaperListItem,
    private val thumbnailView: OrderThumbnailView
) : View.OnClickListener {

    override fun onClick(v: View) {
        model.bindView(thumbnailView.context, v, true)
    }
}
