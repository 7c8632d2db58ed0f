package app.books5

import app.books2.Book
import io.reactivex.Single

/**
 * Fetches one book by id; a failed fetch fails the sync, which adds no book for it.
 */
class BookIdFetchMapper(val owner: BookSyncSource) : (String) -> Single<Book> {
    override fun invoke(bookId: String): Single<Book> =
        owner.booksRepository.findNewspaper(bookId)
}
