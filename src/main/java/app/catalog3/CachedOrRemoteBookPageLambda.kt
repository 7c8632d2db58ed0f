package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.listeners.CallbackConsumer
import app.books2.BookPagedResult
import io.reactivex.Single

/**
 * Returns a cached book page when it has items. Otherwise it loads that page from fallbackSource
 * and attaches a success callback built from the same page, query and filter.
 */
class CachedOrRemoteBookPageLambda(
    private val fallbackSource: (Int, String?, NewspaperFilter?) -> Single<BookPagedResult>,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter?,
    private val repository: DefaultBooksRepository
) : (Any?) -> Any? {
    override fun invoke(cachedBookPagedResult: Any?): Any? {
        val cached = cachedBookPagedResult as BookPagedResult
        // Only an empty items list triggers the fallback, so a non-empty cached page is never
        // refreshed here.
        return if (cached.items.isNotEmpty()) {
            Single.just(cached)
        } else {
            // Nothing cached: load the page from the fallback source and hand the result to the logger.
            val remote = fallbackSource.invoke(page, query, filter)
            // CallbackConsumer gets kind 1 and a PagedResultLogger holding the same repository,
            // page, query and filter.
            remote.doOnSuccess(
                CallbackConsumer(
                    1,
                    PagedResultLogger(
                        repository,
                        page,
                        query,
                        filter
                    )
                )
            )
        }
    }
}
