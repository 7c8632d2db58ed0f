/*
 * Passes only download-complete events whose library item has not been removed.
 */
package app.books3

import app.events.BookDownloadCompleteEvent

object ItemFilter : Function1<BookDownloadCompleteEvent, Boolean> {
    override fun invoke(event: BookDownloadCompleteEvent): Boolean {
        return !event.myLibraryItem.isRemoved
    }
}
