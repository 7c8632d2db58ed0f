package app.analytics

import app.bookmarks.EditBookmarkDialog
import io.reactivex.functions.Consumer

/**
 * A collection's deletion failed: the bookmark dialog's progress closes and the error is shown;
 * kind is not read.
 */
class DeleteErrorConsumer(val kind: Int, private val dialog: EditBookmarkDialog) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        dialog.dismissProgress()
        dialog.showError(error)
    }
}
