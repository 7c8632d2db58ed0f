/*
 * Builds the next contributor section after a page loads, keeping the contributor, adding the
 * fetched books and taking the new continuation token and filter.
 */
package app.catalog3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class GroupFilterReducer(
    private val source: CatalogSection,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> CatalogSection {
    override fun invoke(result: BookPagedResult): CatalogSection {
        val contributor = (source as CatalogSection.ContributorSection).bookContributor
        val current = source.books
        // Fetched items go first: current [a, b] and result [c] give [c, a, b].
        val updated = result.items + current
        val token = result.continuationToken
        return CatalogSection.ContributorSection(contributor, updated, token, filter)
    }
}
