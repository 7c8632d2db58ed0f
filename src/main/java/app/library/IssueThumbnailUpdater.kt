/*
 * Action that fills an issue row when it runs. It sets the date label, then binds the thumbnail
 * view to a request built from the host fragment's subscription.
 */
package app.library

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import app.issues3.IssueViewModel
import io.reactivex.functions.Action

class IssueThumbnailUpdater(private val itemView: View, private val host: OemOrderFragment, private val publication: IssueViewModel) : Action {

    override fun run() {
        val request = publication.buildRequest(host.subscription)
        itemView.findViewById<TextView>(R.id.issue_date).text = publication.formatDateLabel()

        itemView.findViewById<OrderThumbnailView>(R.id.thumbnailView).let {
            it.bind(request)
            // The inner image gets wrap-content width and the thumbnail view's current height. If
            // the view has not been laid out yet, that height is 0.
            it.findViewById<ImageView>(R.id.thumbnail).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, it.height)
            // Asks for a redraw after the bind and the size change.
            it.invalidate()
        }
    }
}
