/*
 * Loads a book's details for a details screen and publishes them, along with related-book sections
 * and download progress, through three LiveData fields. loadBook fetches the book and its issue
 * summary off the main thread. Back on the main thread it builds a DownloadStateTracker, posts the
 * details and starts three catalog searches (series, A01 contributors, categories), whose results
 * are zipped into one section list. A coroutine later adds co-branding to the details. Every Rx
 * subscription lives in disposables, which onCleared disposes; the tracker and download-event
 * subscriptions also sit in their own fields, so a repeat call can dispose the previous one first.
 */
package app.books3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.books2.Book
import app.books2.AccessResult
import app.books2.BookPagedResult
import app.books2.CatalogSection
import app.catalog2.CatalogService
import app.core.Resource
import app.dialogs.DownloadStateTracker
import app.events.BookDownloadCompleteEvent
import reactive.ValueRelay
import app.di.AppComponent3
import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper
import analytics3.CompositeAnalyticsTracker
import app.dralalia.DalraVanUseCases
import branding.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class BookDetailsViewModel(
    val booksRepository: CatalogService,
    val openBookHelper: BookOpenHelper,
    private val analyticsService: CompositeAnalyticsTracker,
    val getDalraVanUseCases: DalraVanUseCases
) : ViewModel() {
    /**
     * Public because DownloadButtonAction hands it to openBookInteractively; everything added here
     * is disposed in onCleared.
     */
    val disposables = CompositeDisposable()

    /**
     * The current tracker's container, kept so the next successful load can remove and dispose it
     * before making a new one; null until the first success.
     */
    private var downloadTrackerDisposables: CompositeDisposable? = null
    /**
     * The latest subscription from refreshOnDownloadEvent, kept so a later call can replace it.
     */
    private var downloadEventDisposable: Disposable? = null

    /**
     * Used for the series search so that the book being shown is not listed among its own related
     * books.
     */
    private fun Single<BookPagedResult>.excludeCurrentBook(book: Book): Single<BookPagedResult> {
        return map(ExcludeCurrentBookMapper(book))
    }

    val detailsLiveData = MutableLiveData<Resource<BookDetails>>()
    val categoriesLiveData = MutableLiveData<Resource<List<CatalogSection>>>()
    val progressLiveData = MutableLiveData<DownloadStateTracker.DownloadState>()

    /**
     * Each call replaces the previous download tracker's subscriptions; other subscriptions are
     * added to the same disposables without clearing the earlier ones.
     */
    fun loadBook(cid: String) {
        // Loading is set synchronously, before the fetch starts, so observers see it at once.
        detailsLiveData.value = Resource.Loading()
        // findNewspaper and getIssueSummary run one after the other on the io scheduler, and their
        // results are paired so the success callback gets both; the callbacks run on the main
        // thread, which is why .value can be set directly inside them.
        disposables.add(booksRepository.findNewspaper(cid).flatMap { book ->
            booksRepository.getIssueSummary(book).map { book to it }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (book, issueSummary) ->
            val myLibraryBookItem = book.cid.let {
                // The library entry is looked up by the cid prefixed with book_id_; as? yields
                // null when there is no entry or it is not a MyLibraryBook.
                AppComponent3.current().pressManager.findById("book_id_$it")
            } as? MyLibraryBook
            // CompositeDisposable.remove also disposes what it removes, so the previous tracker's
            // subscriptions stop before the new tracker starts.
            downloadTrackerDisposables?.let { disposables.remove(it) }
            val trackerDisposables = CompositeDisposable().also { disposables.add(it) }
            downloadTrackerDisposables = trackerDisposables
            val downloadProgressVM = DownloadStateTracker(
                book,
                trackerDisposables,
                booksRepository,
                DownloadButtonAction(this, book)
            )
            // Progress states reach progressLiveData on the main thread; this subscription sits in
            // the tracker's container and so ends when the tracker is replaced.
            trackerDisposables.add(
                downloadProgressVM.stateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    progressLiveData.value = it
                }
            )
            // The details are posted with no co-branding item; the coroutine below copies one in
            // later.
            detailsLiveData.value =
                Resource.Success(
                    BookDetails(
                        book,
                        myLibraryBookItem,
                        downloadProgressVM,
                        issueSummary,
                        null
                    ),
                    false
                )

            analyticsService.openPublication(book.id, book.authorName, book.title ?: "")

            categoriesLiveData.value = Resource.Loading()

            // Related sections: other books of the series, of the authors and of the categories
            val series = book.series?.firstOrNull()
            val seriesSingle: Single<List<CatalogSection>> = if (series == null) {
                Single.just(emptyList())
            } else {
                val filter = createBooksFilter(
                    series.title,
                    NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, seriesId = series.id)
                )
                (booksRepository.searchCatalog(null, 20, filter) as Single<BookPagedResult>).excludeCurrentBook(book)
                    .filter { it.items.isNotEmpty() }
                    .toSingle()
                    .map { listOf<CatalogSection>(CatalogSection.SeriesSection(series, it.items, series.title, filter)) }
                    .onErrorResumeNext(Single.just(emptyList()))
            }

            // Only contributors with role A01 get a section; a null contributor list acts as an
            // empty one.
            val contributors = book.contributors?.filter { it.hasRoleA01() } ?: emptyList()
            val contributorsSingle: Single<List<CatalogSection>> = if (contributors.isNotEmpty()) {
                // concatMap runs one search at a time and keeps contributor order; sections with
                // no books are dropped. There is no error fallback here, so one failing search
                // fails the zip below.
                Observable.fromIterable(contributors)
                    .concatMap { contributor ->
                        val filter = createBooksFilter(
                            contributor.name,
                            NewspaperFilter.BooksFilter(
                                NewspaperFilter.BooksFilter.BooksFilterType.ALL,
                                contributorRole = "A01",
                                contributorId = contributor.id
                            )
                        )
                        (booksRepository.searchCatalog(null, 20, filter) as Single<BookPagedResult>)
                            .map<CatalogSection> { CatalogSection.ContributorSection(contributor, it.items, contributor.name, filter) }
                            .toObservable()
                    }
                    .filter { it.books.isNotEmpty() }
                    .toList()
            } else {
                Single.just(emptyList())
            }

            // Categories missing an id or a name are skipped, since both go into the filter and
            // the section.
            val categories = book.categories?.filter { it.id != null && it.name != null } ?: emptyList()
            val categoriesSingle: Single<List<CatalogSection>> = if (categories.isNotEmpty()) {
                // Same pattern as for contributors: sequential searches, empty sections dropped,
                // and any search error fails the whole zip.
                Observable.fromIterable(categories)
                    .concatMap { category ->
                        val filter = createBooksFilter(
                            category.name,
                            NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, category.id)
                        )
                        (booksRepository.searchCatalog(null, 20, filter) as Single<BookPagedResult>)
                            .map<CatalogSection> { CatalogSection.CategorySection(category, it.items, category.name, filter) }
                            .toObservable()
                    }
                    .filter { it.books.isNotEmpty() }
                    .toList()
            } else {
                Single.just(emptyList())
            }

            // The lists are joined in a fixed order: series, contributors, categories. For
            // example, one series section, two contributor sections and no category sections give
            // a list of three. If any source errors, Error is posted to categoriesLiveData
            // instead.
            disposables.add(
                Single.zip(
                    seriesSingle,
                    contributorsSingle,
                    categoriesSingle
                ) { seriesSections: List<CatalogSection>, contributorSections: List<CatalogSection>, categorySections: List<CatalogSection> ->
                    seriesSections + contributorSections + categorySections
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    categoriesLiveData.value = Resource.Success(it, false)
                }, {
                    categoriesLiveData.value = Resource.Error(it.message ?: "", false)
                })
            )

            // Runs on the IO dispatcher in viewModelScope, so it ends with the view model rather
            // than through disposables, and it has to use postValue.
            viewModelScope.launch(Dispatchers.IO) {
                getDalraVanUseCases.fetchConfiguration().collect { result ->
                    // A failed or switched-off co-branding leaves the details without a banner.
                    val entity = result.getOrNull() ?: return@collect
                    val dalraVanConfigurationItem = CoBrandingConfigurationItem(
                        entity.colors.orEmpty(),
                        entity.colorAngle,
                        entity.textColor,
                        entity.logoSvg,
                        entity.bannerText
                    )
                    // If the details are no longer a Success, for example because a reload has set
                    // Loading, this emission is dropped.
                    val details = (detailsLiveData.value as? Resource.Success<BookDetails>)?.data ?: return@collect
                    detailsLiveData.postValue(
                        Resource.Success(details.copy(dalraVanConfigurationItem = dalraVanConfigurationItem), false)
                    )
                }
            }

        }, { t: Throwable ->
            Timber.tag("BookDetailsViewModel")
            Timber.e(t.message ?: "")
            // Only failures of the book or issue-summary fetch end up here; this passes true,
            // unlike the related-sections error, which passes false.
            detailsLiveData.value = Resource.Error(t.message ?: "", true)

        }))
    }

    /**
     * Reloads the details when a download of this book completes (the sample button starts one).
     */
    fun refreshOnDownloadEvent(book: Book) {
        // Removing the old subscription also disposes it, so repeated calls leave a single
        // listener.
        downloadEventDisposable?.let { disposables.remove(it) }
        // Each completed-download event reaches RefreshIfSameBook on the main thread, and it
        // reloads only when the cid matches.
        disposables.add(ValueRelay.DEFAULT.flowOf(BookDownloadCompleteEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { RefreshIfSameBook(this, book)(it) }
            .also { downloadEventDisposable = it })
    }

    /**
     * contentAvailability holds the issue summary; dalraVanConfigurationItem stays null until
     * the coroutine above fills it in.
     */
    data class BookDetails(
        val book: Book,
        val myLibraryBookItem: MyLibraryBook?,
        val downloadProgressVM: DownloadStateTracker,
        val contentAvailability: AccessResult,
        val dalraVanConfigurationItem: CoBrandingConfigurationItem?
    )

    override fun onCleared() {
        /**
         * Disposes the fetch, tracker, section and download-event subscriptions, since all were
         * added here; the co-branding coroutine ends with viewModelScope instead.
         */
        disposables.dispose()
    }

    /**
     * Does the same mapping as the private extension that loadBook uses.
     */
    companion object {
        /** The related-books page without the book whose details are shown. */
        fun excludeCurrentBook(source: Single<BookPagedResult>, book: Book): Single<BookPagedResult> = source.map(ExcludeCurrentBookMapper(book))
    }
}
