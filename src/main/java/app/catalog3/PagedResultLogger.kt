/*
 * Result callback that takes a paged result and returns Unit; invoking it has no side effects on
 * the repository or the result.
 */
package app.catalog3

import app.books2.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class PagedResultLogger(
    private val repository: DefaultBooksRepository,
    page: Int,
    query: String?,
    private val filter: NewspaperFilter?
) : Function1<BookPagedResult, Unit> {

    override fun invoke(bookPagedResult: app.books2.BookPagedResult) {
    }
}
