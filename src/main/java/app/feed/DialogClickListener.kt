/*
 * Click listener that either opens a PreviewDialog or dismisses a BookPurchasePopup, depending on
 * the constructor's type code.
 */
package app.feed

import android.view.View
import app.logging.BookPurchasePopup
import app.bookmarks.PreviewDialog

class DialogClickListener(val type: Int, val target: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // This shadows the clicked view, so the dialog takes the stored target view's
                // context, not the context of the view that was clicked.
                val view = target as View
                PreviewDialog(view.context).show()
            }
            else -> (target as BookPurchasePopup).dismiss()
        }
    }
}
