/*
 * Holds the state of a combined article and publication search. Query text enters through two
 * debounced processors whose handlers receive values on the main thread. Article pages come from
 * searchArticles, whose parser also updates continuationToken and queryTokens. searchNextPage uses
 * that token to append the following page to articlesSearchResult. Publication results from the
 * local repository are republished with newspapers limited to known cids.
 */
package app.search2

import app.api.ArticleSortOrder
import app.api.Placeholder
import app.api.SearchApi
import app.api.SearchRequestBuilder
import app.catalog.SearchItem
import app.catalog.items2.ListItem
import app.core.Resource
import app.di.AppComponent3
import app.search.HistoryEntry
import app.search.SearchArticleParams
import app.search.SearchQuery
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SearchViewModel2(
    val publicationsSearchRepository: SearchViewModel,
    val localPublicationsSearchRepository: PublicationSearchModel
) {
    /**
     * Zero means there is no further page. searchNextPage clears this before each request, and
     * ArticleSearchParser sets it from a response.
     */
    var continuationToken: Int = 0
    /**
     * Must be assigned before the article parser or searchNextPage reads it; otherwise access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var searchArticleParams: SearchArticleParams
    var queryTokens: ArrayList<String>? = null

    val disposables = CompositeDisposable()
    val searchDisposables = CompositeDisposable()
    val suggestionDisposables = CompositeDisposable()

    val placeholder = Placeholder()

    val searchQuerySubject: PublishProcessor<SearchArticleParams> = PublishProcessor.create()
    val suggestionQuerySubject: PublishProcessor<String> = PublishProcessor.create()
    var searchItems: Resource<List<SearchItem>> = Resource.Idle(false)
    var historyItems: Resource<List<HistoryEntry>> = Resource.Idle(false)
    val startPage: Int = 1
    val suggestions = MutableLiveData<Resource<List<SearchApi.SearchTerm>>>()
    val articlesSearchResult = MutableLiveData<Resource<ArticlesSearchResult>>()

    val publicationsSearchResult = MediatorLiveData<Resource<PublicationsSearchResult>>()

    /**
     * Cleared and refilled by each appendResults call, so it holds only the remainder of the
     * latest page.
     */
    val pendingArticles = ArrayList<ListItem>()
    val batchSize = 6
    var sortOrder: ArticleSortOrder = ArticleSortOrder.Relevance
    var searchText: String = ""

    val resultLiveData: MutableLiveData<*>


    init {
        val filter = createAllFilter()
        publicationsSearchRepository.filter = filter


        articlesSearchResult.setValue(Resource.Idle(false))

        resultLiveData = publicationsSearchRepository.results

        publicationsSearchResult.addSource(localPublicationsSearchRepository.resultLiveData) {
            // Only a success whose newspaper list also succeeded is rebuilt; loading states,
            // errors and other successes pass through unchanged.
            when {
                it is Resource.Success
                        && it.data.newspapers is Resource.Success -> {

                    val allowedCids = AppComponent3.current().pressManager.getItems()

                    val searchResult = it.data

                    // Keep only the newspapers whose cid belongs to one of the known services
                    val newspapers = searchResult.newspapers.data?.filter { newspaper ->

                        allowedCids.any { service -> service.cid == newspaper.cid }
                    }
                        ?: emptyList()


                    // Only the newspaper list changes; the filter and every facet list are carried
                    // over as they are.
                    val result = PublicationsSearchResult(
                        searchResult.filter,
                        Resource.Success(newspapers, false),
                        searchResult.countries,
                        searchResult.categories,
                        searchResult.languages,
                        searchResult.regions,
                        searchResult.customCategories
                    )
                    publicationsSearchResult.setValue(Resource.Success(result, false))
                }

                else -> publicationsSearchResult.setValue(it)
            }
        }

        // A query passes only after 300 ms with no newer one, so fast typing sends just the last
        // text. Values are delivered on the main thread, where LiveData.setValue must be called.
        searchQuerySubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchQueryHandler(this)::invoke)

        suggestionQuerySubject

            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuggestionQueryHandler(this)::invoke)

    }

    /**
     * Returns a Single of the parsed list items, delivered on the main thread. Parsing overwrites
     * continuationToken and queryTokens on this model before the subscriber runs.
     */
    fun searchArticles(query: SearchQuery, page: Int, pageSize: Int, sortOrder: ArticleSortOrder): io.reactivex.Single<*> {
        return (
            SearchRequestBuilder.buildSearchRequest(
                query,
                page,
                pageSize,
                sortOrder
            )
                .map {
            ArticleSearchParser(this@SearchViewModel2).invoke(it as com.google.gson.JsonElement) }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * The next page of the current search's articles, from the token the server gave with the
     * last page (none, 0: there is no next page to ask), added after the articles shown.
     */
    fun searchNextPage() {
        // Nothing happens without a current result that carries data.
        val shown = articlesSearchResult.value?.data ?: return
        val token = continuationToken
        if (token == 0) return
        // Clearing the token first makes a second call during the load return at once instead of
        // asking for the same page again. If the response brings no new token, or the request
        // fails and is only logged, paging stops.
        continuationToken = 0
        searchArticles(searchArticleParams.params, searchArticleParams.pageSize, token, sortOrder).subscribe({ page ->
            val items = ArrayList(shown.items.orEmpty()).apply { addAll(page as List<ListItem>) }
            articlesSearchResult.value = Resource.Success(ArticlesSearchResult(items, shown.items.orEmpty().size, shown.query), false)
        }, { timber.log.Timber.e(it) }).let { searchDisposables.add(it) }
    }

    companion object {

        // Adds only whole batches of items to the target list; the rest is kept in pendingArticles
        @JvmStatic
        fun appendResults(owner: SearchViewModel2, target: ArrayList<ListItem>, items: List<ListItem>) {
            val pending = owner.pendingArticles
            pending.clear()
            if (items.isNotEmpty()) {
                val size = target.size
                val batchSize = owner.batchSize
                // Rounds the combined size down to a multiple of batchSize. With 2 items already
                // in target, 11 new ones and batches of 6, the aligned size is 12: 10 items go to
                // target and 1 goes to pending.
                val alignedSize = (items.size + size) / batchSize * batchSize
                // If the total is already a whole multiple, or no batch boundary lies past the
                // current size, everything is added. For example, 4 items into an empty target
                // give an aligned size of 0, and all 4 go in.
                if (alignedSize > size && alignedSize != items.size + size) {
                    items.forEachIndexed { index, item ->
                        if (index + size < alignedSize) {
                            target.add(item)
                        } else {
                            pending.add(item)
                        }
                    }
                } else {
                    target.addAll(items)
                }
            }
        }
    }

}
