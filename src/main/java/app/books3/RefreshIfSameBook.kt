/*
 * When a completed download belongs to the same book, compared by cid, this reloads that book's
 * details in the view model.
 */
package app.books3

import app.books2.Book
import app.events.BookDownloadCompleteEvent

class RefreshIfSameBook(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : Function1<BookDownloadCompleteEvent, Unit> {
    override fun invoke(it: BookDownloadCompleteEvent) {
        if (it.myLibraryItem.cid == book.cid) {
            viewModel.loadBook(book.cid)
        }
    }
}
