package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter

import app.books2.BookPagedResult
import app.booksearch.BookFlag
import io.reactivex.Single

/**
 * Keeps the recently added page when it has at least minCount items. Otherwise it loads new
 * releases and keeps them only if they reach minCount.
 */
class RecentlyAddedLambda(
    private val minCount: Int,
    private val owner: DefaultBooksRepository
) : (Any?) -> Any? {
    override fun invoke(recentlyAdded: Any?): Any? {
        val result = recentlyAdded as BookPagedResult
        val list = result.rawItems
        // Null rawItems count as zero items, so they always take the fallback.
        val size = list?.size ?: 0
        val limit = minCount
        // Example: with minCount 5 and 3 recent items, new releases load. If 7 arrive they are
        // returned; if 2 arrive the result is empty.
        return if (size < limit) {
            // Too few recently added books: load new releases instead.
            val filter: NewspaperFilter = createAllFilter()
            // minCount is passed as the first argument, with a null second argument and the
            // all-items filter.
            val books = owner.loadBooksPage(
                limit,
                null,
                filter,
                listOf(BookFlag.newreleases)
            )
            val released = RecentlyReleasedLambda(limit)
            books.flatMap { released(it) as Single<BookPagedResult> }
        } else {
            Single.just(result)
        }
    }
}
