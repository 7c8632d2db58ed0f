/*
 * Produces the catalog's books grouped by category. If the cached pages list is non-empty it is
 * wrapped directly. Otherwise a grouped search request is sent to the server, the response is
 * mapped through BookSearchMapper, and each success is passed to CachingBookListLambda. Both
 * branches return a Single, typed here as Any? because the class is a plain function.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest

import app.books.BookSearchMapper
import app.books.BooksRepository
import app.books.SwitchCaster
import app.books2.BooksByCategoryWithAggregates
import app.booksearch.BookSearchAggregatesRequest
import app.booksearch.BookSearchRequestDto
import io.reactivex.Single

class BookSearchLambda(
    private val repository: DefaultBooksRepository
) : (Any?) -> Any? {
    /**
     * Page size of 20, used for the request's size field and passed on to CachingBookListLambda.
     */
    private val pageSize: Int = 20
    override fun invoke(cachedBooks: Any?): Any? {
        // The input must be a List of CategoryBooksPage, or the cast throws.
        val list = cachedBooks as List<app.books2.CategoryBooksPage>
        return if (list.isNotEmpty()) {
            // Cached data carries no aggregates, so the second argument is null.
            Single.just(BooksByCategoryWithAggregates(list, null))
        } else {
            // Nothing cached: request the grouped book search from the server.
            val aggregates: BookSearchAggregatesRequest = BookSearchAggregatesRequest.create()
            val size = pageSize
            val requestBody: BookSearchRequestDto = BookSearchRequestDto(size = size, groupBy = "category", aggregates = aggregates)
            val owner = repository
            val remoteDataSource: BooksRepository = owner.booksRemoteDataSource
            val baseUrl = BooksRepository.getBaseUrl()
            // The preferred service may be null, and it is passed to ApiRequest as is.
            val service: Service? = remoteDataSource.serviceManager.getPreferredService()
            val request = ApiRequest(service, baseUrl, "v1/books/search/grouped")
            // Gson serializes the DTO to JSON, giving the body size 20, groupBy "category" and the
            // aggregates block.
            request.body = remoteDataSource.gson.toJson(requestBody)
            val response = request.execute()
            val mapper = BookSearchMapper(remoteDataSource)
            val mapFunction = SwitchCaster(0, mapper)
            val mapped = response.map(mapFunction)
            // ConsumerAdapter with kind 0 only invokes CachingBookListLambda. The Single returned
            // here, not the bare mapped one, becomes the result of the else branch.
            mapped.doOnSuccess(
                ConsumerAdapter(
                    0,
                    CachingBookListLambda(
                        pageSize,
                        owner
                    )
                )
            )
        }
    }
}
