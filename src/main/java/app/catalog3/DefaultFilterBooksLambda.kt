/*
 * Adapts the repository's page loader to a (page, query, filter) function, passing an empty flag
 * list where the just-added loader passes the justadded flag.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import io.reactivex.Single
import app.books2.BookPagedResult

internal class DefaultFilterBooksLambda(private val repository: DefaultBooksRepository) : Function3<Int, String?, NewspaperFilter, Single<BookPagedResult>> {

    override fun invoke(
        page: Int,
        query: String?,
        filter: NewspaperFilter
    ): Single<BookPagedResult> {
        return repository.loadBooksPage(page, query, filter, emptyList())
    }
}
