/*
 * Builds a v2/search GET request on the current service from a search query and its JSON options,
 * and returns the request's Single. The fixed parameters are always sent, optional filters from
 * the JSON are added only when non-empty, and paging comes from the continuation token and limit.
 */
package app.api

import io.reactivex.Single

import com.evsanor.pressreader.android.core.net.ApiRequest

import app.gallery.ServiceCursorHelper
import app.search.SearchQuery

object SearchRequestBuilder {
    fun buildSearchRequest(params: SearchQuery, limit: Int, continuationToken: Int, sorting: ArticleSortOrder): Single<*> {
        val request = ApiRequest(ServiceCursorHelper.currentService(), "v2/search")

        val searchParams = params.json
        request.addQueryParameter("Query", params.query)
        request.addQueryParameter("DocumentsType", "1")
        request.addQueryParameter("ArticleSearchFields", "All")
        request.addQueryParameter("AdditionalFields", "All")
        request.addQueryParameter("ShortTextLength", "200")

        if (searchParams.optString("author").length > 0)
            request.addQueryParameter("Author", searchParams.optString("author"))
        val languages = searchParams.optString("languages")
        // Languages is also skipped when it holds the literal string "null".
        if (languages.length > 0 && languages != "null")
            request.addQueryParameter("Languages", languages)
        if (searchParams.optString("countries").length > 0)
            request.addQueryParameter("Countries", searchParams.optString("countries"))
        // Period and explicit dates exclude each other: with neither start nor stop, Period is
        // sent and defaults to AllTime when date is absent; if either is set, both StartDate and
        // EndDate are sent, so a start without a stop sends an empty EndDate.
        if (searchParams.optString("start").length == 0 && searchParams.optString("stop").length == 0)
            request.addQueryParameter("Period", searchParams.optString("date", "AllTime"))
        else {
            request.addQueryParameter("StartDate", searchParams.optString("start"))
            request.addQueryParameter("EndDate", searchParams.optString("stop"))
        }
        if (searchParams.optString("hideSimilar").length > 0)
            request.addQueryParameter("HideSame", searchParams.optString("hideSimilar"))

        // Every order other than Relevance is sent as Date.
        request.addQueryParameter("SortOrder",
                if (sorting == ArticleSortOrder.Relevance)
                    "Relevance"
                else
                    "Date")

        // Both values go out as decimal strings, so token 20 with limit 10 sends
        // ContinuationToken=20 and Limit=10.
        request.addQueryParameter("ContinuationToken", continuationToken.toString())
        request.addQueryParameter("Limit", limit.toString())

        return request.get()
    }
}
