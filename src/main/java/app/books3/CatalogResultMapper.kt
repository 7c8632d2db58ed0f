/*
 * Wraps one page of book results as a successful new-releases section. The section carries the
 * page's items and continuation token and the filter given at construction, and false is passed as
 * Success's second argument.
 */
package app.books3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CatalogResultMapper(private val filter: NewspaperFilter) : (BookPagedResult) -> Resource<CatalogSection> {
    override fun invoke(it: BookPagedResult): Resource<CatalogSection> =
            Resource.Success<CatalogSection>(CatalogSection.NewReleasesSection(filter, it.continuationToken, it.items), false)
}
