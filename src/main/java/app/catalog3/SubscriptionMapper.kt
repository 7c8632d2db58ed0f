/*
 * For each active license, fetches its book remotely and replaces any fetch error with a
 * placeholder Book built from null.
 */
package app.catalog3

import app.books2.BookActiveLicense

class SubscriptionMapper(val model: DefaultBooksRepository) : Function1<BookActiveLicense, Any> {
    override fun invoke(p1: BookActiveLicense): Any =
        model.booksRemoteDataSource.fetchBook(p1.bookId()).onErrorResumeNext { t: Throwable -> EmptyFallbackLambda(t) }
}
