package app.books5

import app.books2.Book

/**
 * Fetches one book by id, replacing errors with an empty Book.
 */
class BookIdFetchMapper(val owner: BookSyncSource) : (String) -> zt.r_2<Book> {
    override fun invoke(bookId: String): zt.r_2<Book> =
        mu.u_2(owner.booksRepository.getBook(bookId), NullBookOnError)
}
