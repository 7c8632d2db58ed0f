/*
 * Searches articles page by page. Online, it requests 20 results from offset, sorted by relevance,
 * and parses them; offline or in offline mode, it runs a full-text search task instead.
 * fetchArticles turns each result with a RegionId into an article entry and requests those ids
 * with the search parameters.
 */
package feed

import app.api.SearchRequestBuilder
import app.api.ArticleSortOrder as SearchSortOrder
import app.catalog.items2.FeedItemFactory
import app.catalog.items2.ListItem
import app.search.SearchQuery
import app.sections.ItemsParser
import app.core.NetworkUtils
import app.di.AppComponent3
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SearchArticleList(service: Service, val searchQuery: SearchQuery) : ArticleListLoader(service) {

    var offset: Int = 0
    var hasMoreResults: Boolean = false

    override fun isEndReached(): Boolean {
        return this.hasMoreResults
    }

    override fun fetchArticles(requestData: JsonArray, urlParams: HashMap<String, String?>): Single<List<ListItem>> {
        val requestedArticles = HashSet<String>()
        requestData.asIterable().forEach {
            val obj = it.asJsonObject
            // The request JSON is edited in place: an entry with a RegionId gets Id and Type 1, so
            // later conversion sees it as an article. Entries without one are not requested.
            if (obj.get("RegionId") != null && !obj.get("RegionId").isJsonNull) {
                val regionId = obj.get("RegionId").asString
                obj.addProperty("Id", regionId)
                obj.addProperty("Type", 1)
                requestedArticles.add(regionId)
            }
        }
        // Unlike the base loader, this always makes a request, even with no ids.
        return requestByIds(requestedArticles, urlParams)
                .subscribeOn(Schedulers.io())
                .map(ArticlesArrayExtractor())
                .map(JsonItemsConverter(FeedItemFactory()))
    }

    override fun source(): Observable<List<ListItem>> {
        // cache() keeps the search response, so a second subscriber does not send the request
        // again.
        return if (NetworkUtils.isNetworkConnected() && !AppComponent3.current().appConfiguration.appMode.isOfflineMode) {
            (SearchRequestBuilder.buildSearchRequest(searchQuery, 20, offset, SearchSortOrder.Relevance) as Single<Any?>)
                    .cache()
                    .subscribeOn(Schedulers.io())
                    .flatMapObservable(ItemsParser(1, this) as io.reactivex.functions.Function<Any?, Observable<List<ListItem>>>)
        } else {
            Observable.fromCallable(FullTextSearchTask(this)) as Observable<List<ListItem>>
        }
    }

    override fun getRequestParams(): HashMap<String, String?> {
        val urlParams = SearchParams()
        urlParams["socialInfoArticles"] = ""
        urlParams["comment"] = "LatestByAll"
        return urlParams
    }

    override fun getSourceType(): String {
        return "search"
    }

    /**
     * Returns to the first page of results.
     */
    override fun reset() {
        hasMoreResults = false
        offset = 0
    }

    class SearchParams : HashMap<String, String?>()

}
