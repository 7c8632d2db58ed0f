/*
 * Wraps one page of book results as a successful featured section tied to the given filter,
 * keeping the page's continuation token and items.
 */
package app.books3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class FilterStateMapper(private val filter: NewspaperFilter) :
    (BookPagedResult) -> Resource<CatalogSection> {
    override fun invoke(paged: BookPagedResult): Resource<CatalogSection> =
        Resource.Success(CatalogSection.FeaturedSection(filter, paged.continuationToken, paged.items), false)
}
