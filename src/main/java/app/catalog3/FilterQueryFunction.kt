/*
 * Adapts a page, query and filter callback to the owner's catalog search, passing the query ahead
 * of the page.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterQueryFunction(private val owner: DefaultBooksRepository) :
    (Int, String?, NewspaperFilter) -> Any {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): Any {
        return owner.searchCatalog(query, page, filter)
    }
}
