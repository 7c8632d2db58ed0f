/*
 * Adapts a page, query and filter callback to the owner's catalog search, which takes the query
 * first and the page second.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CatalogQueryFunction(private val owner: DefaultBooksRepository) :
    (Int, String?, NewspaperFilter) -> Any {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): Any {
        return owner.searchCatalog(query, page, filter)
    }
}
