/*
 * Holds the publications hub list state and picks how content loads. Book filters page through the
 * catalog service into booksState, category filters go to the latest-issues paginator keyed by
 * service and cid, and everything else goes to text search. Callers set currentFilter and
 * favoritesOnly before calling loadContent or buildHubItems, because both read them at call time.
 * Rx work is collected in one CompositeDisposable and torn down with the search and paginator in
 * onCleared. ServiceInfoLoader writes serviceName and serviceId back into this class.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import app.catalog.filter.BaseModel
import app.catalog2.CatalogService
import app.core.Resource
import app.core.ResourceProvider
import app.di.AppComponent3
import app.featured.FeaturedContentSource
import app.search2.LatestIssuesRepository
import app.search2.PublicationSearchModel
import app.settings3.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import branding.CoBrandingConfigurationItem
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dralalia.DalraVanUseCases
import io.reactivex.schedulers.Schedulers

class PublicationsHubViewModel2(
    private val booksRepository: CatalogService,
    internal val resourcesManager: ResourceProvider,
    internal val dalraVanUseCases: DalraVanUseCases,
    internal val searchRepository: PublicationSearchModel,
    internal val featuredContentRepository: FeaturedContentSource,
    internal val appConfiguration: AppConfig
) : ViewModel(), FilterHost {
    /**
     * Read once on first access; later changes to the search repository's filter do not change it.
     */
    internal val listTitle: String by lazy {
        searchRepository.currentFilter.title
    }
    private val filterData = MutableLiveData<FilterHost.FilterData>()
    /**
     * The mutable LiveData itself is handed out, so hosts can both set and observe filter data.
     */
    override fun getFilterLiveData(): MutableLiveData<FilterHost.FilterData> = filterData

    /**
     * Returns uiState, which is declared below; the property is read only when the function is
     * called.
     */
    override fun liveState(): MutableLiveData<BaseModel> = uiState
    private val uiState = MutableLiveData<BaseModel>()

    /**
     * The load and build methods below read this at call time; null means no filter, so
     * isBookFilter and hasCategoryFilter both return false.
     */
    internal var currentFilter: NewspaperFilter? = null
    internal var favoritesOnly: Boolean? = null
    internal var downloadsOnly: Boolean? = null

    /**
     * ServiceInfoLoader fills these from the current service's image URL lookups.
     */
    var serviceId: String? = null
    var serviceName = ""

    private var bookPageState: LiveData<Resource<SearchResultVM>>? = null
    /**
     * Continuation token for the next book page. It is set from the page on success, and on
     * failure it is reset to the token just requested, so a retry asks for the same page.
     */
    internal var nextPageToken: String? = null
    internal val disposables = CompositeDisposable()

    val booksState = MutableLiveData<Resource<SearchResultVM>>()
    /** What the list shows: the books state, the paginator's pages or the search repository's result (the list screen picks). */
    internal var searchResult: LiveData<Resource<SearchResultVM>> = MutableLiveData()
    val featuredState = MutableLiveData<CoBrandingConfigurationItem>()
    /**
     * True only when issues are presented as exemplars and the publication list is not an archive.
     */
    internal val canLoadBooks = appConfiguration.catalogSettings.presentIssueAsExemplar
            && !appConfiguration.catalogSettings.publicationListAsArchive
    internal val paginator = LatestIssuesRepository()

    /**
     * Disposing the Rx subscriptions stops their callbacks from writing LiveData after the view
     * model is cleared; the search is cancelled and the paginator cleared as well.
     */
    override fun onCleared() {
        disposables.dispose()
        searchRepository.cancelSearch()
        paginator.clear()
    }

    /**
     * Maps each newspaper to a publication row that is editable unless favoritesOnly is true; a
     * null favoritesOnly counts as false, and a resource with no data gives an empty list. For
     * example, favoritesOnly = true yields rows with allowEdit and allowSubscribe both false.
     */
    internal fun buildHubItems(newspapers: Resource<List<Newspaper>>): List<HubItemView<*>> {
        return newspapers.data?.map {
            val allowEdit = !(favoritesOnly ?: false)
            HubItemView.Publication(
                HubItem.Newspaper(
                    newspaper = it,
                    allowEdit = allowEdit,
                    allowSubscribe = allowEdit
                )
            )
        } ?: emptyList()
    }

    /**
     * Pairs the current service with a key taken from the filter: a non-empty cidList joined with
     * commas, so [a, b] gives a,b, and otherwise the single cid. It returns null when there is no
     * current service, or when the filter has neither a cidList nor a cid.
     */
    internal fun getServiceAndKey(): Pair<Service, String>? {
        return AppComponent3.current().serviceManager.currentService?.let {
            // The return null in the elvis below exits the whole function, not only the let, when
            // the cid is missing.
            return@let Pair(
                it,
                if (currentFilter?.cidList.isNullOrEmpty()) currentFilter?.cid ?: return null
                else currentFilter?.cidList?.let { list -> list.joinToString(",") } ?: ""
            )
        }
    }

    internal fun isBookFilter(): Boolean {
        return currentFilter?.type == Newspaper.NewspaperType.Book
    }

    internal fun hasCategoryFilter(): Boolean {
        return currentFilter?.cid != null || !currentFilter?.cidList.isNullOrEmpty()
    }

    /**
     * Requests a 20-item catalog page for currentFilter on the io scheduler and handles it on the
     * main thread, where LiveData.value may be set. The earlier state is captured before Loading
     * replaces it, so later pages can reuse its languages and categories. With no filter, no
     * request is made and booksState stays Loading.
     */
    internal fun loadBooks(nextToken: String?) {
        val previousState = booksState.value
        booksState.value = Resource.Loading()

        currentFilter?.let { filter ->
            booksRepository.searchCatalog(nextToken, 20, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    val hasContinuation = page.continuationToken != null
                    // items holds only this page's books; earlier pages are not carried into it.
                    val newBooks = page.items.map { HubItemView.Book(HubItem.SingleBook(it)) }
                    val loaderItems =
                        if (hasContinuation) listOf(HubItemView.Loader()) else emptyList()
                    // The loader item goes after the books and only appears when another page
                    // exists.
                    val items = newBooks + loaderItems
                    // A first page takes the aggregates, later pages keep the previous ones
                    val languages =
                        if (nextToken == null) page.meta?.aggregates?.toAggregateLanguages() ?: emptyList()
                        else (previousState as? Resource.Success<SearchResultVM>)?.data?.languages
                            ?: emptyList()
                    val categories =
                        if (nextToken == null) page.meta?.aggregates?.toAggregateCategories() ?: emptyList()
                        else (previousState as? Resource.Success<SearchResultVM>)?.data?.bookCategories
                            ?: emptyList()

                    // currentFilter is read again when the page arrives; if it has become null,
                    // booksState is not updated, though nextPageToken still is. totalResultsCount
                    // is 0 for a first page and this page's item count after that, for example 20
                    // for a full second page.
                    currentFilter?.let { filter ->
                        val latestIssues = SearchResultVM(
                            filter = filter,
                            items = items,
                            issues = emptyList(),
                            categories = emptyList(),
                            languages = languages,
                            reason = null,
                            relatedTerm = null,
                            bookCategories = categories,
                            totalResultsCount = if (nextToken == null) 0 else page.items.size
                        )

                        booksState.value = Resource.Success(latestIssues, false)
                        // Every successful config emission updates the featured state with
                        // its co-branding item.
                        viewModelScope.launch(Dispatchers.Main) { LoadDalraVanJob(this@PublicationsHubViewModel2)() }
                    }
                    // A null continuation token leaves nextPageToken null, which matches no Loader
                    // row being added above.
                    nextPageToken = page.continuationToken
                }, { error ->
                    booksState.value = Resource.Error(error.message ?: "", true)
                    // A failed page shows an error with the throwable's message, or an empty
                    // message if it has none, and restores the requested token.
                    nextPageToken = nextToken
                }
                ).apply { disposables.add(this) }
        }
    }

    /**
     * Chooses one loader in a fixed order. A book-type filter wins even when it also has a cid;
     * otherwise a cid or cid list goes to the paginator's first page, and only failing both is the
     * query sent to text search. The query is ignored in the first two branches.
     */
    internal fun loadContent(query: String?) {
        when {
            isBookFilter() -> loadBooks(null)
            hasCategoryFilter() -> {
                // Without a current service or key, nothing is loaded.
                getServiceAndKey()?.let { paginator.loadFirstPage(it, null) }
            }
            else -> {
                searchRepository.search(query)
            }
        }
    }

}
