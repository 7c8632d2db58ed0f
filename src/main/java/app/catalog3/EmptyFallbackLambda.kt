package app.catalog3

import app.books2.Book
import zt.r_2

object EmptyFallbackLambda : Function1<Throwable, r_2<Book>> {
    /**
     * Turns any load failure into a book with null data, so the stream continues.
     */
    override fun invoke(t: Throwable): r_2<Book> = r_2.k(Book(null))
}
