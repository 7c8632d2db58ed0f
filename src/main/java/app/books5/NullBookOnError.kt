/*
 * Turns any error into Book(null), so the stream continues instead of failing.
 */
package app.books5

import app.books2.Book
import io.reactivex.Single

object NullBookOnError : (Throwable) -> Single<Book> {
    override fun invoke(error: Throwable): Single<Book> = Single.just(Book(null))
}
