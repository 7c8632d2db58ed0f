package app.books3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Wraps one page of just added books as a successful JustAddedSection and keeps the continuation
 * token for paging (as FilterStateMapper does for the featured books).
 */
class BooksListMapper(private val filter: NewspaperFilter) : (BookPagedResult) -> Resource<CatalogSection> {
    override fun invoke(paged: BookPagedResult): Resource<CatalogSection> =
        Resource.Success(CatalogSection.JustAddedSection(filter, paged.continuationToken, paged.items), false)
}
