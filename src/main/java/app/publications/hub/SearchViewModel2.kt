package app.publications.hub

import app.di.ConfigHolder
import app.di.AppComponent2
import android.os.Parcelable
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.SearchApi
import app.books2.Book
import app.catalog.SearchItem
import app.catalog2.CatalogService
import app.catalog3.InterestsRepository
import app.core.Resource
import app.core.ResourceProvider
import app.di.AppComponent3
import app.gallery.ServiceCursorHelper
import app.search.SearchArticleParams
import app.search.SearchQuery
import app.search2.PublicationSearchModel
import app.search2.SearchViewModel
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import interests.Interest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The search screen's model: a query goes to the search data source (articles, publications,
 * suggestions), to the interests search and to the book catalog; each result page observes its
 * source and its loading flag here.
 */
class SearchViewModel2(
    val searchRepository: app.search2.SearchViewModel2,
    val booksRepository: CatalogService,
    val appConfig: AppConfig,
    val resourcesManager: ResourceProvider
) : ViewModel() {

    /**
     * The screen's view model map builds it from the resources and the local publications search.
     */
    constructor(resourcesManager: ResourceProvider, searchModel: PublicationSearchModel) : this(
        app.search2.SearchViewModel2(SearchViewModel(), searchModel),
        (ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl).catalogServiceProvider.get(),
        AppComponent3.current().appConfiguration,
        resourcesManager
    )

    val disposables = CompositeDisposable()

    /** Articles found for the query. */
    val publicationsSource: MutableLiveData<Resource<ArticlesSearchResult>> = searchRepository.articlesSearchResult

    /** Publications found for the query. */
    // The screen searches the catalog (searchPublications: the repository's publications search),
    // so its results come from there; the library's own search (publicationsSearchResult) too.
    val combinedSource = MediatorLiveData<Resource<PublicationsSearchResult>>().apply {
        addSource(searchRepository.publicationsSearchResult) { value = it }
        addSource(searchRepository.publicationsSearchRepository.results) { value = it }
    }

    /** Interests found for the query. */
    val sourceSearchResults = MutableLiveData<Resource<List<Interest>>>()

    /** Books found for the query. */
    val suggestionsState = MutableLiveData<Resource<List<Book>>>()

    val newspapersLoadingFlag = MediatorLiveData<Resource<out Any>>()
    val regionsLoadingFlag = MediatorLiveData<Resource<out Any>>()
    val articlesLoadingFlag = MediatorLiveData<Resource<out Any>>()
    val booksState = MediatorLiveData<Resource<out Any>>()
    val isFetching = MediatorLiveData<Boolean>()
    val isEmptyState = MediatorLiveData<Boolean>()

    /** True once a query has been typed; the result pages replace the suggestions. */
    val hasCachedResults = MutableLiveData<Boolean>(false)
    /** Set when the results were cleared: the article pages empty their lists and reset it. */
    val hasSavedSearches = MutableLiveData<Boolean>(false)
    val currentSection = MutableLiveData<SearchPagerAdapter.Section>()
    val homeFeedSection = MutableLiveData<HomeFeedSection>()
    val refreshing = MutableLiveData<Boolean?>()
    val loadingState = MutableLiveData<Boolean>()
    val queryText = MutableLiveData<String?>()
    val selectedSuggestion = MutableLiveData<Book?>()
    val errorMessage = MutableLiveData<String>()

    /** Typed suggestions, when the smart search suggests as you type. */
    val mergedItems = MediatorLiveData<Resource<List<SearchItem>>>()
    val searchItems = MutableLiveData<Resource<List<SearchItem>>>(Resource.Idle(false))

    /** Scroll states of the result pages, by page key. */
    val selectedFilters = HashMap<String, Parcelable?>()

    val interestsMode: Boolean = appConfig.featureFlags.isInterestSearchEnabled
    val fullMode: Boolean = !appConfig.appMode.isSdkSimplifiedMode
    val smartSearchMode: Boolean = appConfig.featureFlags.isSmartSearchEnabled

    /** Whether books are searched too (the book catalog answered that it is available). */
    var filtering = false
    var searchTerm: String = ""
    val pageSize = 20
    var continuationToken: String? = null
    private var interestsRepository: InterestsRepository? = null

    init {
        sourceSearchResults.value = Resource.Idle(false)
        suggestionsState.value = Resource.Idle(false)

        val publicationsHandler = PublicationsSearchHandler(this)
        newspapersLoadingFlag.addSource(publicationsSource, publicationsHandler)
        newspapersLoadingFlag.addSource(combinedSource, publicationsHandler)

        val articlesHandler = ArticlesSearchHandler(this)
        regionsLoadingFlag.addSource(publicationsSource, articlesHandler)
        regionsLoadingFlag.addSource(combinedSource, articlesHandler)

        val stateUpdater = SearchStateUpdater(this)
        articlesLoadingFlag.addSource(publicationsSource, stateUpdater)
        articlesLoadingFlag.addSource(combinedSource, stateUpdater)
        articlesLoadingFlag.addSource(sourceSearchResults, stateUpdater)
        articlesLoadingFlag.addSource(suggestionsState) { stateUpdater(it); booksState.value = it }

        val fetching = ErrorStateHandler(this)
        isFetching.addSource(publicationsSource, fetching)
        isFetching.addSource(combinedSource, fetching)
        isFetching.addSource(sourceSearchResults, fetching)

        val emptyState = ArticlesLoadingObserver(isEmptyState, this)
        isEmptyState.addSource(hasCachedResults, emptyState)
        isEmptyState.addSource(currentSection, emptyState)
        isEmptyState.addSource(publicationsSource, emptyState)

        mergedItems.addSource(searchRepository.suggestions) { terms ->
            mergedItems.value = terms.mapData(terms.data?.map { SearchItem.StorySuggestionItem(it.text) as SearchItem })
        }
    }

    /** The filter the publications are searched in; only the full search has a publications page. */
    val publicationsFilter: NewspaperFilter?
        get() = if (fullMode) searchRepository.publicationsSearchRepository.filter else null
    val articlesSearchEnabled = true
    val booksSearchEnabled: Boolean
        get() = filtering
    var lastQuery = ""

    /**
     * Runs the typed text through every search this screen shows; an empty text resets them.
     */
    fun search(text: String) {
        if (text.isNotEmpty()) {
            publicationsFilter?.let { searchPublications(text, it) }
            if (articlesSearchEnabled) {
                searchArticles(text)
            }
            if (interestsMode) {
                searchInterests(text)
            }
            if (booksSearchEnabled) {
                searchBooks(text)
            }
            lastQuery = text
        } else {
            clearResults()
        }
        hasCachedResults.value = text.isNotEmpty()
    }

    fun searchPublications(text: String, filter: NewspaperFilter) {
        val publications = searchRepository.publicationsSearchRepository
        publications.filter = filter
        publications.queryRelay.onNext(PublicationsSearchQuery(text, publications.sortOrder))
    }

    /** The first page of articles for the text, with its suggestions. */
    fun searchArticles(text: String) {
        queryText.value = text
        searchRepository.searchText = text
        searchRepository.suggestionQuerySubject.onNext(text)
        searchRepository.searchArticleParams = SearchArticleParams(SearchQuery(text, 0), pageSize)
        searchRepository.searchQuerySubject.onNext(searchRepository.searchArticleParams)
    }

    /** Searches articles for the typed text when the articles found are for another text. */
    fun applyPendingQuery() {
        // The pending text, else the text last searched (the fragment takes the pending one back
        // once handled, so a retry after a failed search runs that one again).
        val text = queryText.value?.takeIf { it.isNotEmpty() } ?: searchRepository.searchText
        if (!text.isNullOrEmpty() && publicationsSource.value?.data?.query != text) {
            searchArticles(text)
        }
    }

    /**
     * The first page of interests for [text] (the typed text: queryText is the screen's one-shot
     * pending text, already taken when this runs, so a search for it asked for nothing).
     */
    fun searchInterests(text: String? = null) {
        interestsRepository = null
        sourceSearchResults.value = Resource.Loading(null)
        searchServiceCollections(text)
    }

    /** The first page of books for the text. */
    fun searchBooks(text: String) {
        queryText.value = text
        continuationToken = null
        suggestionsState.value = Resource.Loading(null)
        searchBooks()
    }

    /** Every search goes back to idle, and running requests are dropped. */
    fun clearResults() {
        disposables.clear()
        queryText.value = ""
        searchRepository.searchText = ""
        searchRepository.suggestionQuerySubject.onNext("")
        searchRepository.searchQuerySubject.onNext(SearchArticleParams(SearchQuery("", 0), pageSize))
        val publications = searchRepository.publicationsSearchRepository
        publications.queryRelay.onNext(PublicationsSearchQuery("", publications.sortOrder))
        sourceSearchResults.value = Resource.Idle(false)
        suggestionsState.value = Resource.Idle(false)
        hasSavedSearches.value = true
    }

    /** Loads the search once the book catalog said whether books take part. */
    fun loadSearchData(isRefresh: Boolean) {
        val text = queryText.value
        if (isRefresh && !text.isNullOrEmpty()) {
            search(text)
        }
    }

    fun refresh() {
        search(queryText.value ?: "")
    }

    fun clearSearch() {
        search("")
    }

    /**
     * The next page of articles for the current query (sending the query's params again started
     * the search over: its first page, asked again at each bind near the list's end, endlessly).
     */
    fun searchArticles() {
        searchRepository.searchNextPage()
    }

    /** The next page of interests for the current query. */
    fun searchServiceCollections(text: String? = null) {
        val service = ServiceCursorHelper.currentService() ?: return
        val repository = interestsRepository ?: InterestsRepository(service).also { it.query = text ?: queryText.value.orEmpty(); interestsRepository = it }
        val existing = sourceSearchResults.value?.data
        disposables.add(repository.searchInterests()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MergeBooksHandler(existing, repository, this), DalraVanErrorHandler(this)))
    }

    /** The next page of books for the current query. */
    fun searchBooks() {
        val filter = createAllFilter()
        filter.filterKeyword = queryText.value
        val existing = suggestionsState.value?.data
        disposables.add(booksRepository.searchCatalog(continuationToken, pageSize, filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ MergeItemsLambda(existing, this)(it as app.books2.BookPagedResult) }, { ContactServerErrorHandler(this)(it as Throwable) }))
    }

    override fun onCleared() {
        disposables.clear()
        searchRepository.disposables.clear()
        searchRepository.searchDisposables.clear()
        searchRepository.suggestionDisposables.clear()
    }

    companion object {
        /** Null and Idle count as empty; Loading only while it holds no data. */
        @JvmStatic
        fun isEmptyState(resource: Resource<*>?): Boolean =
            resource == null || resource is Resource.Idle || resource is Resource.Loading && resource.data == null
    }
}
