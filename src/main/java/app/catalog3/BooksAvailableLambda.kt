/*
 * Chooses a book source from a Boolean flag: if books are available it runs a catalog search of 20
 * items with the given filter, otherwise it emits an empty paged result.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import app.books2.BookPagedResult
import io.reactivex.Single

class BooksAvailableLambda(
    private val repository: DefaultBooksRepository,
    private val filter: NewspaperFilter
) : (Any?) -> Any? {
    private val pageSize: Int = 20
    override fun invoke(isBooksAvailable: Any?): Any? {
        val available = isBooksAvailable as Boolean
        return if (available) {
            // The first argument is null and the page size is 20.
            repository.searchCatalog(null, pageSize, filter)
        } else {
            Single.just(BookPagedResult(null, null, null))
        }
    }
}
