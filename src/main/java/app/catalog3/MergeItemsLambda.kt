/*
 * Adds a fetched page to a category section: it keeps the section's category, puts page items
 * before held books, and takes the page's token and the given filter.
 */
package app.catalog3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class MergeItemsLambda(
    val state: CatalogSection,
    val filterSlug: NewspaperFilter
) : Function1<BookPagedResult, CatalogSection> {
    override fun invoke(p1: BookPagedResult): CatalogSection {
        // state must be a CategorySection; any other section throws ClassCastException here.
        val section = state as CatalogSection.CategorySection

        return CatalogSection.CategorySection(
            section.bookCategory,
            p1.items + section.books,
            p1.continuationToken,
            filterSlug
        )
    }
}
