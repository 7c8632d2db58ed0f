/*
 * For each fetched book, finds the press item with id "book_id_" plus the book's cid. If that item
 * is a MyLibraryBook, it attaches the book and saves the item through the database adapter. It
 * then emits Unit synchronously.
 */
package app.books5

import app.books2.Book
import app.di.AppComponent3 as AppComponent
import app.library2.MyLibraryBook
import app.mylibrary2.MyLibraryItemDbAdapter
import io.reactivex.Single

object BookCatalogUpdater : Function1<List<Book>, Single<Unit>> {
    override fun invoke(books: List<Book>): Single<Unit> {
        books.forEach { book ->
            val pressItem =
                AppComponent.current().pressManager.findById("book_id_" + book.cid)
            (pressItem as? MyLibraryBook)?.let {
                it.libraryBook = book
                MyLibraryItemDbAdapter.updateItem(it)
            }
        }
        return Single.just(Unit)
    }
}
