/*
 * Rebuilds a category section from a fetched page. It keeps the category, places the page's items
 * before the section's existing books, and takes the page's continuation token as the title.
 */
package app.catalog3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class BooksPageMapper(
    private val catalogSection: CatalogSection,
    private val filter: NewspaperFilter
) : Function1<BookPagedResult, Any?> {

    override fun invoke(bookPagedResult: app.books2.BookPagedResult): Any? {
        // The section must be a CategoryBooksSection; any other type makes this cast throw
        // ClassCastException.
        val category =
            (catalogSection as CatalogSection.CategoryBooksSection).bookCategory

        val allBooks = catalogSection.books

        val books = bookPagedResult.items + allBooks

        val continuationSection =
            bookPagedResult.continuationToken

        return CatalogSection.CategoryBooksSection(
            bookCategory = category,
            categoryBooks = books,
            title = continuationSection,
            filter = filter
        )
    }
}
