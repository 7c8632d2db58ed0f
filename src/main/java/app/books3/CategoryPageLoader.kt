/*
 * Loads the books of a category for the book details screen. It builds a category filter, searches
 * the catalog, drops the book being shown from the results and maps the outcome into a category
 * section. The result is returned as an Observable typed as Any.
 */
package app.books3

import app.books2.Book
import app.books2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter.BooksFilterType
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class CategoryPageLoader(
        private val viewModel: BookDetailsViewModel,
        private val book: Book)
    : (Category) -> Any {

    override fun invoke(category: Category): Any {
        val seriesFilter = createBooksFilter(category.name,
                BooksFilter(BooksFilterType.ALL, categoryId = category.id))

        // The first search argument is null and the page size is 20. Excluding the current book
        // can leave fewer than 20 items.
        val source = BookDetailsViewModel.excludeCurrentBook(viewModel.booksRepository.searchCatalog(null,
                20,
                seriesFilter),
                book)

        // Errors are handed to CategoryErrorFallback with the same category and filter that the
        // mapper uses.
        return source.map(CategoryResultMapper(category, seriesFilter)).onErrorResumeNext(
                CategoryErrorFallback(category, seriesFilter))
                .toObservable()

    }
}
