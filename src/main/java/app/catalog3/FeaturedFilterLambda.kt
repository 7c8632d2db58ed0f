/*
 * Loads one page of books flagged featured by passing the page, the sort (which may be null) and
 * the filter to the repository, and returns the repository's Single.
 */
package app.catalog3

import app.booksearch.BookFlag
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import io.reactivex.Single
import app.books2.BookPagedResult

class FeaturedFilterLambda(
    val model: DefaultBooksRepository
) : Function3<Int, String?, NewspaperFilter, Single<BookPagedResult>> {
    override fun invoke(page: Int, sort: String?, filter: NewspaperFilter) =
        model.loadBooksPage(
            page,
            sort,
            filter,
            listOf(BookFlag.featured)
        )
}
