package app.books3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import app.books2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Wraps one page of a category's books as a CategorySection titled with the category's name.
 */
class CategoryResultMapper(
        private val category: Category,
        private val filter: NewspaperFilter) : (BookPagedResult) -> CatalogSection.CategorySection {
    override fun invoke(it: BookPagedResult): CatalogSection.CategorySection =
            CatalogSection.CategorySection(category, it.items, category.name, filter)
}
