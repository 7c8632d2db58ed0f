/*
 * Adapts the repository's page loader to a (page, query, filter) function that always requests
 * books carrying the justadded flag, returning the repository's result untyped.
 */
package app.catalog3

import app.booksearch.BookFlag
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class JustAddedBooksLambda(private val repository: DefaultBooksRepository) : Function3<Int, String?, NewspaperFilter, Any?> {

    override fun invoke(
        page: Int,
        query: String?,
        filter: NewspaperFilter
    ): Any? {
        return repository.loadBooksPage(page, query, filter, listOf(BookFlag.justadded))
    }
}
