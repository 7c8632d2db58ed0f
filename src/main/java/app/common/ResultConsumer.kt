package app.common

import app.bookmarks.EditBookmarkDialog
import io.reactivex.functions.Consumer

/**
 * A request's result handed to the screen that made it; the kind says which. Kind 6: the
 * collection editor saved a collection (created or renamed): its progress goes, the list comes
 * back and is loaded again so it shows the saved collection.
 */
class ResultConsumer(private val kind: Int, private val target: Any) : Consumer<Any?> {
    override fun accept(result: Any?) {
        when (kind) {
            6 -> with(target as EditBookmarkDialog) {
                dismissProgress()
                hideKeyboardAndShowList()
                refreshCollections()
            }
        }
    }
}
