/*
 * Fetches one book by id through the owner's booksRepository; any fetch error yields Book(null)
 * instead of failing the stream.
 */
package app.books5

import app.books2.Book
import io.reactivex.Single

class BookIdFetchMapper(val owner: BookSyncSource) : (String) -> Single<Book> {
    override fun invoke(bookId: String): Single<Book> =
        owner.booksRepository.findNewspaper(bookId).onErrorResumeNext(NullBookOnError)
}
