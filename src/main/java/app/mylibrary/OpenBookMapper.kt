/*
 * Ignores its Unit input and fetches the held book through BookOpenHelper.fetchBook.
 */
package app.mylibrary

import app.books2.Book

class OpenBookMapper(private val opener: BookOpenHelper, private val book: Book) : (Unit) -> io.reactivex.Single<Book> {
    override fun invoke(it: Unit) = BookOpenHelper.fetchBook(opener, book)
}
