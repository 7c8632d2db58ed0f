package app.books3

import app.events.BookDownloadComplete

/**
 * Lets a download-complete event through only when its library item is not removed.
 */
object ItemFilter : Function1<BookDownloadComplete, Boolean> {
    override fun invoke(event: BookDownloadComplete): Boolean {
        return !event.myLibraryItem.isRemoved
    }
}
