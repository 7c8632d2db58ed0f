/*
 * Maps any error to a Single holding a Book built from null, ignoring the error itself.
 */
package app.catalog3

import app.books2.Book
import io.reactivex.Single

object EmptyFallbackLambda : Function1<Throwable, Single<Book>> {
    override fun invoke(t: Throwable): Single<Book> = Single.just(Book(null))
}
