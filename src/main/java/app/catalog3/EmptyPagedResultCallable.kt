/*
 * Resets the repository's local book data if it has expired, then returns a paged result with all
 * three fields null; the result never depends on the constructor arguments.
 */
package app.catalog3

import app.books2.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.concurrent.Callable

internal class EmptyPagedResultCallable(
    private val repository: DefaultBooksRepository,
    page: Int,
    query: String?,
    private val filter: NewspaperFilter
) : Callable<BookPagedResult?> {

    override fun call(): BookPagedResult? {
        repository.booksLocalDataSource
            .resetIfExpired()
        return BookPagedResult(null, null, null)
    }
}
