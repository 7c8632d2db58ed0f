package app.books3

import app.books2.CatalogSection
import app.books2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

/**
 * On failure, gives an empty category section, so the error never reaches the caller.
 */
class CategoryErrorFallback(
        private val category: Category,
        private val filter: NewspaperFilter) : (Throwable) -> Single<CatalogSection.CategorySection> {
    override fun invoke(it: Throwable): Single<CatalogSection.CategorySection> = Single.just(CatalogSection.CategorySection(category, emptyList(), category.name, filter))
}
