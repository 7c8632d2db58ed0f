/*
 * Catalog service that offers no book features. Queries answer with empty lists, all-null paged
 * results, false or Unit, while issue pages, details, summaries, purchases and newspaper lookups
 * fail with a "Not supported." exception. It holds no state beyond one idle resource, so clear and
 * both refreshCatalog overloads do nothing.
 */
package app.catalog3

import app.books2.AccessResult
import app.books2.Book
import app.books2.BookIds
import app.books2.BookLicense
import app.books2.BookPagedResult
import app.books2.BookPurchaseProduct
import app.books2.BookRenewLicense
import app.books2.BooksByCategoryWithAggregates
import app.books2.CatalogSection
import app.books2.MyLibrarySingleItem
import app.catalog2.CatalogService
import app.core.Resource
import app.library2.MyLibraryBook
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import io.reactivex.Single

class NotSupportedBooksRepository : CatalogService {

    /**
     * Created once, so each getPagedBooks call returns the same idle instance.
     */
    private val cache: Resource.Idle<BookPagedResult> = Resource.Idle(false)

    override fun observeSyncStatus(): Single<BooksByCategoryWithAggregates> {
        // Emits immediately an aggregate built from an empty list and null.
        return Single.just(BooksByCategoryWithAggregates(emptyList(), null))
    }

    override fun isAvailable(book: MyLibraryBook?): Boolean {
        // No book is ever reported available, whatever is passed, including null.
        return false
    }

    override fun getCachedIssues(): List<Book> {
        return emptyList()
    }

    override fun observeCategories(): Single<List<MyLibrarySingleItem>> {
        return Single.just(emptyList())
    }

    override fun getPagedBooks(): Resource<BookPagedResult> {
        return cache
    }

    override fun searchCatalog(
        query: String?,
        page: Int,
        newspaperFilter: NewspaperFilter
    ): Single<BookPagedResult> {
        // Query, page and filter are ignored; each search emits a paged result whose three fields
        // are null.
        return Single.just(BookPagedResult(null, null, null))
    }

    override fun getIssuePages(book: Book, forceRefresh: Boolean): Single<BookLicense> {
        // Fails on subscription with a plain Exception; forceRefresh does not change this.
        return Single.error(Exception("Not supported."))
    }

    override fun getIssueDetails(bookInfo: Book?): Single<BookRenewLicense> {
        return Single.error(Exception("Not supported."))
    }

    override fun observeOnline(): Single<Boolean> {
        // Always reports offline.
        return Single.just(false)
    }

    override fun clear() {
        // There's no cached info to start with, nothing to do
    }

    override fun refreshCatalog() {
        // There's no cache to start with, nothing to do
    }



    override fun purchaseAccess(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        return Single.error(Exception("Not supported."))
    }

    override fun findNewspaper(bookId: String): Single<Book> {
        return Single.error(Exception("Not supported."))
    }

    override fun searchIssues(
        booksId: BookIds
    ): Single<List<Book>> {
        return Single.just(emptyList())
    }

    override fun getArticleContent(myLibraryBookItem: MyLibraryBook): Single<Unit> {
        // Completes with Unit without loading anything.
        return Single.just(Unit)
    }

    override fun searchArticles(booksListItem: CatalogSection): Single<CatalogSection> {
        // Answers with an empty featured section under the all-filter and an empty title, whatever
        // section was passed in.
        return Single.just(
            CatalogSection.FeaturedSection(
                filter = createAllFilter(),
                title = "",
                featured = listOf()
            )
        )
    }

    override fun getIssueSummary(book: Book): Single<AccessResult> {
        return Single.error(Exception("Not supported."))
    }

    override fun submitRating(
        source: Int,
        query: String,
        rating: String?
    ): Single<BookPagedResult> {
        // Ignores source, query and rating, emitting an all-null paged result just like
        // searchCatalog.
        return Single.just(BookPagedResult(null, null, null))
    }

    /**
     * The loadCompletion callback is not invoked.
     */
    override fun refreshCatalog(loadCompletion: (Any?) -> Unit) {
    }

}
