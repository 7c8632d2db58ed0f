package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.books2.BookPagedResult

internal class LoadPagedBooksLambda(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter
) : Function1<List<*>, mu.p_2<BookPagedResult?>> {

    override fun invoke(it: List<*>): mu.p_2<BookPagedResult?> {
        // Ignores the incoming list and defers to a callable that resets expired data and yields
        // an empty page.
        return mu.p_2(EmptyPagedResultCallable(repository, page, query, filter))
    }
}
