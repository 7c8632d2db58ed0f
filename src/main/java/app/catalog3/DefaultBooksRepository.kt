/*
 * Serves the book catalog by combining remote search, license, purchase and library sources, and
 * keeps the results in in-memory caches. observeOnline decides once whether books are offered and
 * caches the answer. The callback form of refreshCatalog uses that answer to load the first
 * featured page, and searchCatalog and searchArticles send each filter type or section kind to
 * loadBooksWithLicenses. That method first makes sure the licensed books are cached in loadedBooks
 * and then runs the given loader. All of this shared state, and the pending subscriptions, are
 * reset only by clear().
 */
package app.catalog3

import app.books.BooksCacheReset
import app.books.BooksRepository
import app.books2.AccessResult
import app.books2.Book
import app.books2.BookContent
import app.books2.BookLicense
import app.books2.BookIds
import app.books2.BookPagedResult
import app.books2.BookPurchaseProduct
import app.books2.BookRenewLicense
import app.books2.CatalogSection
import app.books2.LibraryEntry
import app.books4.BookService
import app.books4.ContentClient
import app.books4.ParserContext
import app.booksearch.BookFlag
import app.catalog2.CatalogService
import app.core.Resource
import app.di.AppComponent3
import app.download2.ResourceItem
import app.library2.MyLibraryBook
import dimens.DeviceUtils
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DefaultBooksRepository(
    val booksRemoteDataSource: BooksRepository,
    val booksLocalDataSource: BooksCacheReset,
    private val licenseRemoteDataSource: BookService,
    private val purchaseRemoteDataSource: ParserContext,
    private val booksMyLibraryRemoteDataSource: ContentClient
) : CatalogService {

    /**
     * Books resolved from the user's effective licenses, and null until loadBooksWithLicenses
     * succeeds once. isAvailable reads it, so it answers false before that first load.
     */
    var loadedBooks: List<Book>? = null
    /**
     * Banner books set by the blocking refreshCatalog(). The list is empty unless a full set came
     * back.
     */
    private var featuredBooks: List<Book> = emptyList()
    private val disposables = CompositeDisposable()
    /**
     * Guard for refreshCatalog(callback): only Idle starts a load. An error sets it back to Idle
     * so a later call can retry.
     */
    var featuredState: Resource<BookPagedResult> = Resource.Idle()
    /**
     * Holds Success once the probe in observeOnline has finished. It stays Idle for subscribed
     * users and when the feature is off, so those paths are rechecked on every call.
     */
    private var availabilityState: Resource<Boolean> = Resource.Idle()

    companion object {
        // Logs the error and swaps it for an all-null page. In observeOnline that page has no
        // meta, so a failed probe becomes a cached false rather than an error.
        private val ErrorFallback = { it: Throwable ->
            Timber.e("DefaultBooksRepository", it)
            Single.just(
                BookPagedResult(null, null, null)
            )
        }
    }

    /**
     * The lock covers reading the cached state and building the Single. The write in doOnSuccess
     * happens later, on the io thread, when the Single is subscribed.
     */
    @Synchronized
    override fun observeOnline(): Single<Boolean> {
        val enabledOnConfig = AppComponent3.getInstance().appConfiguration.booksFeature.enabled
        Timber.tag("DefaultBooksRepository")
            .i("DefaultBooksRepository | isBooksAvailable | param == $enabledOnConfig | url == ${ResourceItem.BOOK_CATALOG.firstQueued()}")
        // After a Success is cached, config and subscription are not checked again until clear().
        val state = availabilityState
        return if (state is Resource.Success) {
            Single.just(state.data)
        } else {
            val isSubscribed = AppComponent3.getInstance().booksDb.isSubscribed()
            val isEnabled = AppComponent3.getInstance().appConfiguration.booksFeature.enabled
            // Both the feature flag and a non-empty value from
            // ResourceItem.BOOK_CATALOG.firstQueued() are required.
            val isAvailableOnConfig = isEnabled && !ResourceItem.BOOK_CATALOG.firstQueued().isNullOrEmpty()
            if (isAvailableOnConfig && !isSubscribed) {
                // This probe search only reads meta.total. For example, a total of 12 caches true,
                // while 0 or missing meta caches false.
                booksRemoteDataSource.searchBooks(0)
                    .onErrorResumeNext(ErrorFallback)
                    .doOnSuccess {
                        availabilityState =
                            Resource.Success(it.meta?.total?.let { total -> total > 0 } ?: false, false)
                    }
                    .map { (availabilityState as Resource.Success<Boolean>).data }
                    .subscribeOn(Schedulers.io())
            } else {
                Single.just(false)
            }
        }
    }

    /**
     * Returns the current state and never starts a load.
     */
    override fun getPagedBooks() = featuredState

    override fun refreshCatalog(loadCompletion: (Any?) -> Unit) {
        val state = featuredState
        // While a load is in progress or a Success is cached, this returns at once and
        // loadCompletion is not called.
        if (state !is Resource.Idle) {
            return
        }
        featuredState = Resource.toLoading(state)
        val filter = createBooksFilter(
            null,
            NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED)
        )
        // When books are unavailable, an empty page still arrives as a success, so featuredState
        // becomes Success and the callback gets that empty result.
        observeOnline()
            .flatMap { isAvailable ->
                if (isAvailable) {
                    // With a null token, searchCatalog fetches the first page of 20 through its
                    // FEATURED branch.
                    searchCatalog(null, 20, filter)
                } else {
                    Single.just(BookPagedResult(null, null, null))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    featuredState = Resource.Success(result, false)
                    // Runs on the main thread after the state is updated. On error only the state
                    // is reset, and the callback is not called.
                    loadCompletion.invoke(result)
                },
                { featuredState = Resource.Idle() }
            )
            .also { disposables.add(it) }
    }

    /**
     * Loads the next page of a section and returns a new section of the same kind. The old books
     * come first, then the new items, and the token from the result replaces the old one. The
     * section's title is what gets passed as the continuation token. For example, 20 existing
     * books plus a full page of 20 gives 40. Any other section kind throws at once instead of
     * returning an error Single.
     */
    override fun searchArticles(booksListItem: CatalogSection): Single<out CatalogSection> {
        val filter = booksListItem.filter
        val title = booksListItem.title
        return when (booksListItem) {
            is CatalogSection.JustAddedSection -> loadBooksWithLicenses(
                20,
                title,
                filter,
                JustAddedFilterLambda(this)
            ).map { result -> CatalogSection.JustAddedSection(filter, result.continuationToken, booksListItem.books + result.items) }
            is CatalogSection.FeaturedSection -> loadBooksWithLicenses(
                20,
                title,
                filter,
                FeaturedFilterLambda(this)
            ).map { result -> FilteredItemsLambda(booksListItem, filter)(result) }
            is CatalogSection.NewReleasesSection -> loadBooksWithLicenses(
                20,
                title,
                filter,
                NewReleasesFilterLambda(this)
            ).map { result -> CatalogSection.NewReleasesSection(filter, result.continuationToken, booksListItem.books + result.items) }
            is CatalogSection.CategoryBooksSection -> loadBooksWithLicenses(
                20,
                title,
                filter,
                DefaultFilterBooksLambda(this)
            ).map { result -> CatalogSection.CategoryBooksSection(booksListItem.bookCategory, booksListItem.books + result.items, result.continuationToken, filter) }
            is CatalogSection.SeriesSection -> loadBooksWithLicenses(
                20,
                title,
                filter,
                DefaultFilterBooksLambda(this)
            ).map { result -> CatalogSection.SeriesSection(booksListItem.bookSeries, booksListItem.books + result.items, result.continuationToken, filter) }
            is CatalogSection.ContributorSection -> loadBooksWithLicenses(
                20,
                title,
                filter,
                DefaultFilterBooksLambda(this)
            ).map { result -> CatalogSection.ContributorSection(booksListItem.bookContributor, booksListItem.books + result.items, result.continuationToken, filter) }
            else -> throw Exception("Not supported.")
        }
    }

    /**
     * After this, observeOnline probes again, refreshCatalog(callback) can run again, and the
     * license books are fetched again.
     */
    override fun clear() {
        featuredBooks = emptyList()
        loadedBooks = null
        disposables.clear()
        availabilityState = Resource.Idle()
        featuredState = Resource.Idle()
    }

    /**
     * Blocks the calling thread until the whole fallback chain finishes. On failure the error is
     * logged and featuredBooks keeps its previous value.
     */
    override fun refreshCatalog() {
        Timber.tag("DefaultBooksRepository").d("loadBooksForBannerSync")
        try {
            // The desired banner size is 4 on tablets and 3 otherwise.
            val desiredCount = if (DeviceUtils.isTablet()) 4 else 3
            val featured = loadBooksPage(desiredCount, null, createAllFilter(), listOf(BookFlag.featured))
                .flatMap(FeaturedFallback(desiredCount, this))
                .blockingGet()
            val count = featured.rawItems?.size ?: 0
            // A short final page is dropped completely. With a desired size of 4, a page of 3
            // gives an empty list and a page of 4 is kept.
            featuredBooks = if (count >= desiredCount) featured.rawItems ?: emptyList() else emptyList()
        } catch (ex: Throwable) {
            Timber.tag("DefaultBooksRepository").e(ex.message ?: "")
        }
    }

    override fun getCachedIssues(): List<Book> = featuredBooks

    /**
     * Matches on cid against the licensed books cache. Returns false for a null item, a cache that
     * is null or empty, or no match.
     */
    override fun isAvailable(myLibraryBookItem: MyLibraryBook?): Boolean {
        if (myLibraryBookItem == null) return false
        loadedBooks?.let {
            (if (it.isNotEmpty()) it.find { book -> book.cid == myLibraryBookItem.cid } else null)?.run {
                return true
            }
        }
        return false
    }

    /**
     * Renews the license for the book's id.
     */
    override fun getIssueDetails(book: Book): Single<BookRenewLicense> {
        val id = book.id
        return purchaseRemoteDataSource.renewLicense(id)
    }

    /**
     * Checks the effective license first: available == true gives StatusResult. False or null
     * falls through to the book's products, where the first product gives PurchaseResult and an
     * empty list gives Unavailable. A null book is Unavailable at once.
     */
    override fun getIssueSummary(book: Book?): Single<AccessResult> {
        return if (book != null) {
            val bookId = book.id
            purchaseRemoteDataSource.getEffectiveLicense(bookId)
                .flatMap { bookAccessStatus ->
                    if (bookAccessStatus.available == true) {
                        Single.just<AccessResult>(
                            AccessResult.StatusResult(
                                bookAccessStatus
                            )
                        )
                    } else {
                        // An empty product list comes back when the book has no PRN
                        purchaseRemoteDataSource.getProducts(book.prn)
                            .flatMap { list ->
                                list.firstOrNull()?.let { product ->
                                    Single.just<AccessResult>(AccessResult.PurchaseResult(product))
                                } ?: Single.just<AccessResult>(AccessResult.Unavailable)
                            }
                    }
                }
        } else {
            Single.just(AccessResult.Unavailable)
        }
    }

    /**
     * Runs up to three searches of minCount books: featured, then just added, then unfiltered.
     * Each one runs only if the one before returned fewer than minCount. The last result is
     * returned even if it is still short. For example, with minCount 3, featured 1 and just added
     * 2, the unfiltered page is returned whatever its size.
     */
    class FeaturedFallback(private val minCount: Int, private val repository: DefaultBooksRepository) :
        (BookPagedResult) -> Single<BookPagedResult> {
        override fun invoke(featured: BookPagedResult): Single<BookPagedResult> {
            return if ((featured.rawItems?.size ?: 0) < minCount) {
                repository.loadBooksPage(minCount, null, createAllFilter(), listOf(BookFlag.justadded))
                    .flatMap {
                        if ((it.rawItems?.size ?: 0) < minCount) {
                            repository.loadBooksPage(minCount, null, createAllFilter(), null)
                        } else {
                            Single.just(it)
                        }
                    }
            } else {
                Single.just(featured)
            }
        }
    }

    override fun purchaseAccess(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        return purchaseRemoteDataSource.checkout(bookPurchaseProduct)
    }

    /**
     * Picks the sample's content id only when preferSample is set and the sample has one.
     * Otherwise it uses the full content's id, and with neither the Single fails with "No
     * content". For example, preferSample with a null sample falls back to the full content.
     */
    override fun getIssuePages(book: Book, preferSample: Boolean): Single<BookLicense> {
        val sample = book.sample
        return book.content.let { content ->
            val contentId = when {
                preferSample && sample?.contentId != null -> sample.contentId
                content?.contentId != null -> content.contentId
                else -> ""
            }
            if (!contentId.isNullOrEmpty()) {
                licenseRemoteDataSource.getBookLicense(contentId)
            } else {
                Single.error<BookLicense>(Exception("No content"))
            }
        }
    }

    override fun searchIssues(booksId: BookIds): Single<List<Book>> {
        return booksRemoteDataSource.getBooks(booksId)
    }

    /**
     * s is used as the continuation token and i2 as the page size. A non-book filter gives an
     * empty page. A book filter without a booksFilter type throws synchronously.
     */
    override fun searchCatalog(s: String?, i2: Int, newspaperFilter: NewspaperFilter): Single<BookPagedResult> {
        if (newspaperFilter.type != Newspaper.NewspaperType.Book) {
            return Single.just(BookPagedResult(null, null, null))
        }
        return when (newspaperFilter.booksFilter?.type) {
            NewspaperFilter.BooksFilter.BooksFilterType.FEATURED -> loadBooksWithLicenses(i2, s, newspaperFilter, FeaturedFilterLambda(this))
            NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES -> loadBooksWithLicenses(i2, s, newspaperFilter, NewReleasesFilterLambda(this))
            NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED -> loadBooksWithLicenses(i2, s, newspaperFilter, JustAddedFilterLambda(this))
            NewspaperFilter.BooksFilter.BooksFilterType.ALL -> loadBooksWithLicenses(i2, s, newspaperFilter, DefaultFilterBooksLambda(this))
            else -> throw IllegalStateException("Book type should have filter.")
        }
    }

    override fun findNewspaper(bookId: String): Single<Book> {
        return booksRemoteDataSource.fetchBook(bookId)
    }

    /**
     * fromCallable defers the local reads and writes until subscription. The chain goes: local
     * library ids, remote lookup of those books, then saving them locally.
     */
    override fun observeSyncStatus(): Single<*> {
        return Single.fromCallable { booksLocalDataSource.getLibraryBookIds() }
            .flatMap { booksId -> searchIssues(booksId) }
            .flatMap { books -> Single.fromCallable { booksLocalDataSource.saveBooks(books) } }
    }

    override fun observeCategories(): Single<List<LibraryEntry>> {
        return booksMyLibraryRemoteDataSource.getLibrary()
    }

    /**
     * With a token the query is ignored and the search continues. Without one a new search starts
     * with the query.
     */
    override fun submitRating(takeSize: Int, query: String, continueSearchToken: String?): Single<BookPagedResult> {
        return if (continueSearchToken != null) {
            booksRemoteDataSource.continueSearch(takeSize, continueSearchToken)
        } else {
            booksRemoteDataSource.searchBooks(takeSize, query)
        }
    }

    /**
     * Removes the book from the remote library, using its cid as an Int.
     */
    override fun getArticleContent(myLibraryBookItem: MyLibraryBook): Single<Unit> {
        return booksMyLibraryRemoteDataSource.removeBook(myLibraryBookItem.cid.toInt())
    }

    fun loadBooksPage(
        takeSize: Int, continueSearchToken: String?, filter: NewspaperFilter,
        flags: List<BookFlag>?
    ): Single<BookPagedResult> {
        // A continuation ignores both the filter and the flags.
        return if (continueSearchToken != null) {
            booksRemoteDataSource.continueSearch(
                takeSize, continueSearchToken
            )
        } else {
            // Each filter field becomes a one-element list, or null when it is absent. A
            // contributor is sent only when both its id and its role are present. The query text
            // is always empty here.
            val categories = filter.booksFilter?.categoryId?.let { listOf(it) }
            val languages = filter.language?.isoCode?.let { listOf(it) }
            val contributors = filter.booksFilter?.let { bookFilter ->
                bookFilter.contributorId?.let { id ->
                    bookFilter.contributorRole?.let { name -> listOf(id to name) }
                }
            }
            val series = filter.booksFilter?.seriesId?.let { listOf(it) }
            val publishers = filter.booksFilter?.publisherId?.let { listOf(it) }
            booksRemoteDataSource.searchBooks(
                takeSize,
                "",
                categories,
                series,
                publishers,
                languages,
                contributors,
                flags
            )
        }
    }

    /**
     * The loader gets the page arguments unchanged, and its page is what the caller receives. The
     * license step only decides whether loadedBooks has to be filled first.
     */
    fun loadBooksWithLicenses(
        takeSize: Int, continueSearchToken: String?, filter: NewspaperFilter,
        loader: (Int, String?, NewspaperFilter) -> Single<BookPagedResult>
    ): Single<BookPagedResult> {
        // Licensed books are loaded once and reused afterwards
        val bookLicenses: Single<List<Book>> = loadedBooks?.let {
            Single.just(it)
        }
            ?: run {
                // An empty license list makes the Maybe empty, so no book lookup runs. toList then
                // yields an empty list, and that empty list is cached as loaded.
                purchaseRemoteDataSource.getEffectiveLicenses()
                    .filter { it.isNotEmpty() }
                    .flatMapObservable { licenses -> searchIssues(BookIds(licenses)).flattenAsObservable { it } }
                    .toList()
                    .doOnSuccess { loadedBooks = it }
            }
        // The error fallback comes after the caching step, so a license failure leaves loadedBooks
        // null and the next call retries. The loader still runs either way.
        return bookLicenses
            .onErrorResumeNext { _: Throwable -> Single.just(emptyList<Book>()) }
            .flatMap { loader(takeSize, continueSearchToken, filter) }
    }

}
