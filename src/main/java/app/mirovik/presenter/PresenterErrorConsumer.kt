package app.mirovik.presenter

import app.bookmarks.EditBookmarkDialog

/**
 * Deleting the chosen bookmarks failed: the bookmark dialog's progress closes and the error is
 * shown; kind is not read.
 */
class PresenterErrorConsumer(val kind: Int, private val dialog: EditBookmarkDialog) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        dialog.dismissProgress()
        dialog.showError(error)
    }
}
