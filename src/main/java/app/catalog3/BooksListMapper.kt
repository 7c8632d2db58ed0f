/*
 * Builds a fresh just-added catalog section from a fetched page, keeping the filter given at
 * construction and using the page's continuation token as the title.
 */
package app.catalog3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class BooksListMapper(
    private val catalogSection: CatalogSection,
    private val filter: NewspaperFilter
) : Function1<BookPagedResult, Any?> {

    override fun invoke(bookPagedResult: app.books2.BookPagedResult): Any? {
        val allBooks = catalogSection.books

        // Page items come before the section's existing books, so a page of [A] over books [B, C]
        // yields [A, B, C].
        val books = bookPagedResult.items + allBooks

        val continuationSection =
            bookPagedResult.continuationToken

        return CatalogSection.JustAddedSection(
            filter = filter,
            title = continuationSection,
            justAdded = books
        )
    }
}
