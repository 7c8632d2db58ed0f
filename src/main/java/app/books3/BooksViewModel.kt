package app.books3

import androidx.lifecycle.y0_2
import androidx.lifecycle.z_2
import app.books2.BooksAggregates
import app.books2.CatalogSection
import app.catalog.filter.BaseModel
import app.catalog2.CatalogService
import app.dalravan.DalraVanUseCases
import app.core.Resource
import app.functions.ErrorResumeFunction
import app.gallery.ErrorConsumer
import app.publications.hub.FilterHost
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilterDefault
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BooksViewModel(
    val booksRepository: CatalogService,
    val getDalraVanUseCases: DalraVanUseCases
) : y0_2(), FilterHost {

    override fun getFilterLiveData(): z_2<Any> {
        return navigationEvents
    }

    override fun getLiveState(): z_2<BaseModel> {
        return dalraVanLiveData
    }

    val sectionsLiveData = z_2<Resource.Error<CatalogSection>>()

    val booksListLiveData = z_2<Resource<ListWithAggregates>>()

    val headerLiveData = z_2<CatalogSection>()

    val disposables = CompositeDisposable()

    val dalraVanLiveData = z_2<BaseModel>()

    val navigationEvents = z_2<Any>()

    init {
        // Loading is posted first so observers see it before any of the four requests finish.
        booksListLiveData.k(Resource.Loading())

        val featuredFilter = createBooksFilterDefault(
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.FEATURED
            )
        )

        // Each request asks for up to 20 books and falls back through its own error handler, so
        // one failing source does not fail the combined result.
        val featuredBooks = mu.u_2(
            mu.r_2(
                booksRepository.searchCatalog(null, 20, featuredFilter).n(),
                MappingFunction(0, FilterStateMapper(featuredFilter))
            ),
            ErrorResumeFunction(0, FeaturedErrorHandler(this))
        )

        val newFilter = createBooksFilterDefault(
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES
            )
        )
        val newBooks = mu.u_2(
            mu.r_2(
                booksRepository.searchCatalog(null, 20, newFilter).n(),
                ReleasesMappingFunction(0, CatalogResultMapper(newFilter))
            ),
            ReleasesErrorResumeFunction(0, NewReleasesErrorHandler(this))
        )

        val justAddedFilter = createBooksFilterDefault(
            NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED,
            )
        )

        val justAddedBooks = mu.u_2(
            mu.r_2(
                booksRepository
                    .searchCatalog(
                        null,
                        20,
                        justAddedFilter
                    )
                    .n(),
                JustAddedMappingFunction(0, BooksListMapper(justAddedFilter))
            ),
            JustAddedErrorResumeFunction(0, BooksListErrorHandler3(this))
        )

        // Categories come from the sync status stream rather than a catalog search, so this source
        // has no filter or size limit.
        val booksByCategory = mu.u_2(
            mu.r_2(
                booksRepository
                    .observeSyncStatus()
                    .n(),
                CategoriesMappingFunction(BooksByCategoryMapper)
            ),
            CategoriesErrorResumeFunction(0, BooksListErrorHandler(this))
        )

        // Waits for all four sources, merges them, runs the work on the background scheduler and
        // delivers the result on the main scheduler.
        val booksSingle = Single.x(
            featuredBooks,
            newBooks,
            justAddedBooks,
            booksByCategory,
            com.braze.a_2(MergeBookListsFunction)
        )
            .s(Schedulers.c)
            .l(AndroidSchedulers.a())
        // The first consumer handles the merged state and the second handles errors that reach the
        // subscriber.
        val observer = gu.g_2(ErrorConsumer(1, BooksStateObserver(this)), TaggedConsumer(0, BooksListErrorHandler2(this)))
        booksSingle.d(observer)
        // Keeping the observer here lets clearing the view model cancel a request that is still
        // running.
        disposables.c(observer)
    }

    override fun e() {
        // Disposing cancels outstanding catalog work when the view model is cleared.
        disposables.d()
    }

    data class ListWithAggregates(
        val list: List<CatalogSection>,
        val aggregates: BooksAggregates?
    ) {
        /**
         * The text uses a different name from the class, which matters to anything that parses or
         * matches this output.
         */
        override fun toString(): String =
            "BooksListItemsWithAggregates(list=$list, aggregates=$aggregates)"
    }
}
