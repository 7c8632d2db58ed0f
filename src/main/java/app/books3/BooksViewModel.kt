/*
 * Feeds the books catalog screen. On creation it starts four loads (featured, new releases, just
 * added, and sections by category). Each load has its own mapping step and error fallback, and the
 * four are zipped into one list. The zip runs on an IO thread and delivers on the main thread,
 * where booksListLiveData is set. When there is data, DalraVanLoadCoroutine then runs in
 * viewModelScope on Dispatchers.IO. loadAll fetches more for a single section. Every Rx
 * subscription goes into one CompositeDisposable, which is cleared with the ViewModel.
 */
package app.books3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.books2.BooksAggregates
import app.books2.CatalogSection
import app.catalog.filter.BaseModel
import app.catalog2.CatalogService
import app.dralalia.DalraVanUseCases
import app.core.Resource
import app.functions.ErrorResumeFunction
import io.reactivex.functions.Consumer
import app.publications.hub.FilterHost
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleResumeNext
import timber.log.Timber

class BooksViewModel(
    val booksRepository: CatalogService,
    val getDalraVanUseCases: DalraVanUseCases
) : ViewModel(), FilterHost {

    /**
     * The FilterHost filter stream is this same navigationEvents instance.
     */
    override fun getFilterLiveData(): MutableLiveData<FilterHost.FilterData> {
        return navigationEvents
    }

    /**
     * FilterHost's live state is backed by dalraVanLiveData.
     */
    override fun liveState(): MutableLiveData<BaseModel> {
        return dalraVanLiveData
    }

    val sectionsLiveData = MutableLiveData<Resource.Error<CatalogSection>>()

    /**
     * Set to Loading in init, then replaced by the zipped result; a final error goes to
     * BooksListErrorHandler2.
     */
    val booksListLiveData = MutableLiveData<Resource<ListWithAggregates>>()

    val headerLiveData = MutableLiveData<CatalogSection>()

    /**
     * Holds the init subscription and every loadAll subscription.
     */
    val disposables = CompositeDisposable()

    val dalraVanLiveData = MutableLiveData<BaseModel>()

    val navigationEvents = MutableLiveData<FilterHost.FilterData>()

    init {
        // Loading is set before any request starts, so the first value observers see is a loading
        // state.
        booksListLiveData.setValue(Resource.Loading())

        val featuredFilter = createBooksFilter(null,
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.FEATURED
            )
        )

        // Each load asks for 20 items. If the request fails, or its mapping step fails,
        // SingleResumeNext continues with the Single that the error function returns; that
        // function wraps a handler bound to this model.
        val featuredBooks = SingleResumeNext(
            SingleMap(
                booksRepository.searchCatalog(null, 20, featuredFilter).onTerminateDetach(),
                MappingFunction(0, FilterStateMapper(featuredFilter))
            ),
            ErrorResumeFunction(0, FeaturedErrorHandler(this))
        )

        val newFilter = createBooksFilter(null,
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES
            )
        )
        // New releases get their own mapping and error types, in the same shape as the featured
        // load.
        val newBooks = SingleResumeNext(
            SingleMap(
                booksRepository.searchCatalog(null, 20, newFilter).onTerminateDetach(),
                ReleasesMappingFunction(0, CatalogResultMapper(newFilter))
            ),
            ReleasesErrorResumeFunction(0, NewReleasesErrorHandler(this))
        )

        val justAddedFilter = createBooksFilter(null,
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED,
            )
        )

        // Just-added books are mapped through BooksListMapper, and errors go to
        // BooksListErrorHandler3.
        val justAddedBooks = SingleResumeNext(
            SingleMap(
                booksRepository
                    .searchCatalog(
                        null,
                        20,
                        justAddedFilter
                    )
                    .onTerminateDetach(),
                JustAddedMappingFunction(0, BooksListMapper(justAddedFilter))
            ),
            JustAddedErrorResumeFunction(0, BooksListErrorHandler3(this))
        )

        // Category sections come from observeSyncStatus rather than searchCatalog, and
        // BooksByCategoryMapper turns them into a Success of ListWithAggregates.
        val booksByCategory = SingleResumeNext(
            SingleMap(
                booksRepository
                    .observeSyncStatus()
                    .onTerminateDetach(),
                CategoriesMappingFunction(BooksByCategoryMapper)
            ),
            CategoriesErrorResumeFunction(0, BooksListErrorHandler(this))
        )

        // zip waits for all four sources and passes their values to MergeBookListsFunction in this
        // order. If any source still errors after its resume step, the whole zip errors.
        val booksSingle = Single.zip(
            featuredBooks,
            newBooks,
            justAddedBooks,
            booksByCategory,
            MergeBookListsFunction
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Unchecked cast: the merged value must be a Resource of ListWithAggregates.
        val observer = ConsumerSingleObserver<Resource<*>>(Consumer {
            // The merged list shows at once; the co-branding row, when there is one, is added after.
            booksListLiveData.value = it as Resource<ListWithAggregates>
            // Only non-null data starts the coroutine. Because it runs in viewModelScope, it is
            // cancelled when the ViewModel is cleared.
            it.data?.let { data -> viewModelScope.launch(Dispatchers.IO) { DalraVanLoadCoroutine(this@BooksViewModel, data).run() } }
        }, Consumer(BooksListErrorHandler2(this)))
        booksSingle.subscribe(observer)
        // Registering the observer lets onCleared dispose the zip if it has not finished.
        disposables.add(observer)
    }

    /**
     * Loads the next page of a row (the catalog continues the row's search) and hands the grown
     * section to headerLiveData, which updates the row in place; a failed page leaves the row as
     * it is.
     */
    fun loadAll(section: CatalogSection) {
        // A failed page is only logged, under the BooksListViewModel tag.
        val observer = ConsumerSingleObserver<CatalogSection>(
            Consumer(CatalogResultConsumer(this)),
            Consumer { Timber.tag("BooksListViewModel").e(it) }
        )
        (booksRepository.searchArticles(section) as Single<CatalogSection>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Each call adds another observer, and all of them are kept until onCleared.
        disposables.add(observer)
    }

    override fun onCleared() {
        // clear disposes every subscription but leaves the container usable, unlike dispose.
        disposables.clear()
    }

    /**
     * Holds the rows shown on screen plus the aggregates, which may be null.
     */
    data class ListWithAggregates(
        val list: List<CatalogSection>,
        val aggregates: BooksAggregates?
    ) {
        /**
         * The text uses the name BooksListItemsWithAggregates, not the class name.
         */
        override fun toString(): String =
            "BooksListItemsWithAggregates(list=$list, aggregates=$aggregates)"
    }
}
