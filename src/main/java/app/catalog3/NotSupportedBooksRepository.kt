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
import app.publications.hub.RefreshLambda
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter

class NotSupportedBooksRepository : CatalogService {

    /**
     * A single idle resource shared by every observeCatalogEvents call; it never changes.
     */
    private val cache: Resource.Idle<BookPagedResult> = Resource.Idle(false)

    override fun observeSyncStatus(): zt.r_2<BooksByCategoryWithAggregates> {
        return zt.r_2.k(BooksByCategoryWithAggregates(emptyList(), null))
    }

    override fun isAvailable(book: MyLibraryBook?): Boolean {
        return false
    }

    override fun getCachedIssues(): List<Book> {
        return emptyList()
    }

    override fun observeCategories(): zt.r_2<List<MyLibrarySingleItem>> {
        return zt.r_2.k(emptyList())
    }

    override fun observeCatalogEvents(): Resource<BookPagedResult> {
        return cache
    }

    override fun searchCatalog(
        query: String?,
        page: Int,
        newspaperFilter: NewspaperFilter
    ): zt.r_2<BookPagedResult> {
        return zt.r_2.k(BookPagedResult(null, null, null))
    }

    override fun getIssuePages(book: Book, forceRefresh: Boolean): zt.r_2<BookLicense> {
        // Fails instead of returning empty, since a license cannot be represented as empty.
        return zt.r_2.i(Exception("Not supported."))
    }

    override fun getIssueDetails(bookInfo: Book?): zt.r_2<BookRenewLicense> {
        return zt.r_2.i(Exception("Not supported."))
    }

    override fun observeOnline(): zt.r_2<Boolean> {
        // Always reports offline.
        return zt.r_2.k(false)
    }

    override fun clear() {
        // There's no cached info to start with, nothing to do
    }

    override fun refreshCatalog() {
        // There's no cache to start with, nothing to do
    }



    override fun getArticle(bookPurchaseProduct: BookPurchaseProduct): zt.r_2<Unit> {
        return zt.r_2.i(Exception("Not supported."))
    }

    override fun findNewspaper(bookId: String): zt.r_2<Book> {
        return zt.r_2.i(Exception("Not supported."))
    }

    override fun searchIssues(
        booksId: BookIds
    ): zt.r_2<List<Book>> {
        return zt.r_2.k(emptyList())
    }

    override fun getArticleContent(myLibraryBookItem: MyLibraryBook): zt.r_2<Unit> {
        // Succeeds without doing any work, unlike getArticle, which fails.
        return zt.r_2.k(Unit)
    }

    override fun searchArticles(booksListItem: CatalogSection): zt.r_2<CatalogSection> {
        // Returns a fresh empty featured section with the all filter and a blank token, whatever
        // section was passed in.
        return zt.r_2.k(
            CatalogSection.FeaturedSection(
                filter = createAllFilter(),
                continuationToken = "",
                books = listOf()
            )
        )
    }

    override fun getIssueSummary(book: Book): zt.r_2<AccessResult> {
        return zt.r_2.i(Exception("Not supported."))
    }

    override fun submitRating(
        source: Int,
        query: String,
        rating: String?
    ): zt.r_2<BookPagedResult> {
        // Rating is accepted and discarded, returning an empty page.
        return zt.r_2.k(BookPagedResult(null, null, null))
    }

    override fun registerObserver(loadCompletion: RefreshLambda) {
    }

}
