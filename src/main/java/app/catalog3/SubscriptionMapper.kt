package app.catalog3

import adapters.FunctionAdapter
import app.books2.BookActiveLicense
import mu.u_2

class SubscriptionMapper(val model: DefaultBooksRepository) : Function1<BookActiveLicense, Any> {
    /**
     * Loads the licensed book, falling back to an empty book on error.
     */
    override fun invoke(p1: BookActiveLicense): Any =
        u_2(model.booksRemoteDataSource.loadBook(p1.bookId()), FunctionAdapter(1, EmptyFallbackLambda))
}
