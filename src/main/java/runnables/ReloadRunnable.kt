package runnables

import app.bookmarks.EditBookmarkDialog

/**
 * Runs once the bookmark dialog's current collection is deleted: the dialog goes back from the
 * collection options to its list (which no longer holds it); kind is not read.
 */
class ReloadRunnable(val kind: Int, private val dialog: EditBookmarkDialog) : Runnable {
    override fun run() {
        dialog.hideKeyboardAndShowList()
    }
}
