/*
 * Ignores the incoming list and defers to EmptyPagedResultCallable. Each subscription resets
 * expired local book data and emits an all-null paged result for the captured page, query and
 * filter.
 */
package app.catalog3

import io.reactivex.Single

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.books2.BookPagedResult

internal class LoadPagedBooksLambda(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter
) : Function1<List<*>, Single<BookPagedResult?>> {

    override fun invoke(it: List<*>): Single<BookPagedResult?> {
        return Single.fromCallable(EmptyPagedResultCallable(repository, page, query, filter))
    }
}
