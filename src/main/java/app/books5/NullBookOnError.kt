package app.books5

import app.books2.Book

/**
 * A failed fetch yields a Book with null content instead of an error.
 */
object NullBookOnError : (Throwable) -> zt.r_2<Book> {
    override fun invoke(error: Throwable): zt.r_2<Book> = zt.r_2.k(Book(null))
}
