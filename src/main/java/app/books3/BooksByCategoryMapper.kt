/*
 * Turns a books-by-category result into a successful resource that holds one catalog section per
 * category, together with the aggregates. Each section carries a filter that selects all books of
 * its category.
 */
package app.books3

import app.books2.BooksByCategoryWithAggregates
import app.books2.CatalogSection
import app.books2.CategoryBooksPage
import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

object BooksByCategoryMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        // Any input that is not a BooksByCategoryWithAggregates fails the cast and throws.
        val data = p1 as BooksByCategoryWithAggregates
        return Resource.Success(
            BooksViewModel.ListWithAggregates(
                data.booksByCategory.filter { it.books.isNotEmpty() }.map { toCategorySection(it) },
                data.booksAggregates
            ),
            false
        )
    }

    private fun toCategorySection(categoryBooksPage: CategoryBooksPage): CatalogSection.CategorySection {
        // The filter's type is ALL, narrowed by the category id.
        val filter = createBooksFilter(null,
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.ALL,
                categoryId = categoryBooksPage.booksCategory.id
            )
        )
        return CatalogSection.CategorySection(
            bookCategory = categoryBooksPage.booksCategory,
            books = categoryBooksPage.books,
            title = categoryBooksPage.continuationToken,
            filter = filter
        )
    }
}
