/*
 * Reorders (page, query, filter) into searchCatalog's (query, page, filter) order and returns the
 * search result untyped as Any?.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class SearchBooksLambda(private val repository: DefaultBooksRepository) : Function3<Int, String?, NewspaperFilter, Any?> {

    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): Any? {
        return repository.searchCatalog(query, page, filter)
    }
}
