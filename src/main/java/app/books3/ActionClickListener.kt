/*
 * Routes a click by kind: 0 opens the book in the details fragment with its access result; any
 * other kind tells the binder's listener which issue was selected and then updates the selection
 * for that cell.
 */
package app.books3

import android.view.View
import app.books2.AccessResult
import app.books2.Book
import app.core.IssueMetadata
import app.drawable.PublicationCellBinder
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.onboarding.PublicationCell

class ActionClickListener(
    val target: Any,
    val item: IssueMetadata,
    val extra: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // If target, item and extra do not have the types this kind expects, the casts
                // throw.
                val fragment = target as BookDetailsFragment
                val book = item as Book
                val contentAvailability = extra as AccessResult
                fragment.openBook(book, contentAvailability)
            }
            else -> {
                val binder = target as PublicationCellBinder
                val cell = extra as PublicationCell
                // The listener is told first and the selection is updated after; a missing
                // listener skips only the notification.
                binder.listener?.onPublicationSelected(item)
                binder.updateSelection(cell, item)
            }
        }

    }

}
