package app.books3

import app.books2.Book
import app.events.BookDownloadComplete

/**
 * Reloads the details screen only when the finished download belongs to the shown book.
 */
class RefreshIfSameBook(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : Function1<BookDownloadComplete, Unit> {
    override fun invoke(it: BookDownloadComplete) {
        if (it.myLibraryItem.cid == book.cid) {
            viewModel.loadBook(book.cid)
        }
    }
}
