package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class DefaultFilterBooksLambda(private val repository: DefaultBooksRepository) : Function3<Int, String?, NewspaperFilter, Any?> {

    override fun invoke(
        page: Int,
        query: String?,
        filter: NewspaperFilter
    ): Any? {
        // An empty flag list means no flag restriction on the page.
        return repository.loadBooksPage(page, query, filter, emptyList())
    }
}
