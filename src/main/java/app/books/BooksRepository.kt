/*
 * Builds book catalog requests, sends them through ApiRequest on the fallback service, and maps
 * the JSON replies into books or paged search results. Search and continuation follow one path:
 * they return an empty result when there is no fallback service; otherwise they serialize the body
 * with the null-keeping gson, post it and parse the reply with parseBook. Single-book and batch
 * fetches reuse BookMapper and BookListMapper.
 */
package app.books

import app.api.OnlineTokenProvider
import app.books2.Book
import app.books2.BookIds
import app.books2.BookPagedResult
import app.booksearch.BookFlag
import app.booksearch.BookSearchAggregatesRequest
import app.booksearch.BookSearchContinuationRequestBody
import app.booksearch.BookSearchContributorRequest
import app.booksearch.BookSearchRequestDto
import app.files.JsonUtils
import app.books4.BookService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single
import app.download2.ResourceItem

class BooksRepository(
    val serviceManager: ServiceCache,
    private val booksServices: BookService,
    onlineServicesAccessTokenProvider: OnlineTokenProvider
) {

    /**
     * serializeNulls makes unset request fields appear as explicit JSON nulls instead of being
     * left out.
     */
    val gson: Gson = GsonBuilder().serializeNulls().create()

    fun searchBooks(
        pageSize: Int,
        query: String? = null,
        subjects: List<Int>? = null,
        issuePublication: List<Int>? = null,
        formsTitleGroups: List<Int>? = null,
        editions: List<String>? = null,
        onPurchaseHistory: List<Pair<Int, String>>? = null,
        flag: List<BookFlag>? = null
    ): Single<BookPagedResult> {
        // With no fallback service, no request is made and an all-null page is returned at once.
        if (serviceManager.fallbackService == null) {
            return Single.just(BookPagedResult(null, null, null))
        }
        val bookSearchRequest = BookSearchRequestDto(
            query = query,
            language = editions,
            category = subjects,
            series = issuePublication,
            contributor = onPurchaseHistory?.map { history ->
                BookSearchContributorRequest(
                    history.first,
                    history.second
                )
            },
            size = pageSize,
            flag = flag ?: emptyList(),
            publisher = formsTitleGroups,
            aggregates = BookSearchAggregatesRequest.create(subjects?.firstOrNull())
        )

        val bodyJsonString = gson.toJson(bookSearchRequest)
        return (ApiRequest(
            serviceManager.fallbackService,
            currentLanguage(),
            "v1/books/search"
        ).apply { errorMessage = bodyJsonString }.post() as Single<JsonElement>).map { response ->
            parseBook(this, response)
        }
    }

    fun continueSearch(pageSize: Int, continuationToken: String): Single<BookPagedResult> {
        if (serviceManager.fallbackService == null) {
            return Single.just(BookPagedResult(null, null, null))
        }
        val bookSearchRequest = BookSearchContinuationRequestBody(
            continuationToken = continuationToken,
            size = pageSize
        )

        val bodyJsonString = gson.toJson(bookSearchRequest)
        return (ApiRequest(
            serviceManager.fallbackService,
            currentLanguage(),
            "v1/books/search/continue"
        ).apply { errorMessage = bodyJsonString }.post() as Single<JsonElement>).map { response ->
            parseBook(this, response)
        }
    }

    /**
     * A non-object reply makes BookMapper return null, and !! then fails the Single with a
     * NullPointerException. Unlike the searches, this does not check for a missing fallback
     * service.
     */
    fun fetchBook(id: String): Single<Book> =
        (ApiRequest(serviceManager.fallbackService, currentLanguage(), "v1/books/$id").get() as Single<JsonElement>)
            .map { BookMapper(this)(it)!! }

    /** Several books at once by their ids (the books of My Library, the licensed books). */
    fun getBooks(ids: BookIds): Single<List<Book>> =
        (ApiRequest(serviceManager.fallbackService, currentLanguage(), "v1/books/batch").apply {
            errorMessage = gson.toJson(ids)
        }.post() as Single<JsonElement>).map(BookListMapper(this))

    companion object {

        // Non-object replies yield an empty page instead of an error.
        private fun parseBook(
            repository: BooksRepository,
            response: JsonElement
        ): BookPagedResult = repository.run {
            (if (response.isJsonObject) JsonUtils.defaultGson.fromJson(
                response,
                BookPagedResult::class.java
            ) else BookPagedResult(null, null, null))
        }

        // Takes the first queued BOOK_CATALOG item, or an empty string when nothing is queued;
        // getBaseUrl returns the same value.
        private fun currentLanguage() = ResourceItem.BOOK_CATALOG.firstQueued() ?: ""

        /** The books API's base address, as the requests above use it. */
        @JvmStatic
        fun getBaseUrl() = currentLanguage()
    }
}
