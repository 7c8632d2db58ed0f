/*
 * Builds a contributor section from one page of search results. It pairs the page's items and
 * continuation token with the contributor and filter fixed at construction.
 */
package app.books3

import app.books2.BookContributor
import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ContributorResultMapper(
        private val contributor: BookContributor,
        private val filter: NewspaperFilter) : (BookPagedResult) -> CatalogSection.ContributorSection {
    override fun invoke(it: BookPagedResult): CatalogSection.ContributorSection =
            CatalogSection.ContributorSection(contributor, it.items, it.continuationToken, filter)
}
