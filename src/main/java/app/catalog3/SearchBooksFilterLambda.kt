/*
 * Adapts the repository's catalog search to a (page, query, filter) function by reordering the
 * arguments to query, page, filter.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class SearchBooksFilterLambda(private val repository: DefaultBooksRepository) : Function3<Int, String?, NewspaperFilter, Any?> {

    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): Any? {
        return repository.searchCatalog(query, page, filter)
    }
}
