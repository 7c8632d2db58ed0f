/*
 * Turns a search response object into feed list items. As side effects, it stores the response's
 * continuation token and query tokens on the owning SearchViewModel2. It reads the owner's
 * searchArticleParams, so those must be set before it runs.
 */
package app.search2

import timber.log.Timber

import app.catalog.items2.FeedItemFactory
import app.catalog.items2.ListItem
import com.google.gson.JsonElement
import java.util.ArrayList

class ArticleSearchParser(val owner: SearchViewModel2) : Function1<JsonElement, List<ListItem>> {

    override fun invoke(response: JsonElement): List<ListItem> {

        val result = response.asJsonObject

        val els = ArrayList<ListItem>()


        // Only a response carrying this key replaces the token; otherwise the owner keeps the
        // value it already held.
        if (result.has("continuationToken"))
            owner.continuationToken = result["continuationToken"].asInt

        val searchParams = owner.searchArticleParams


        // The query text comes first, followed by the tokens from the response
        var tokens = arrayListOf(
            searchParams.params.query
        )

        if (result.has("queryTokens")) {
            val tokensElem = result["queryTokens"]

            if (tokensElem != null && tokensElem.isJsonArray) {

                tokens.addAll(
                    tokensElem.asJsonArray.map {
                        it.asString
                    }
                )
            }
        }
        // The owner's list is replaced on every call, so a response without a queryTokens array
        // leaves it holding the query text alone.
        owner.queryTokens = tokens


        if (result.has("items")) {
            val items = result["items"]
            if (items.isJsonArray) {
                val asJsonArray = items.asJsonArray
                if (asJsonArray.size() > 0) {
                    for (el in items.asJsonArray) {
                        // An element that fails to parse is logged and skipped, so the rest of the
                        // page still comes through; a null from the factory is dropped without
                        // logging.
                        try {

                            val jObj = el.asJsonObject

                            val feedItem = FeedItemFactory.parse(jObj, true)

                            if (feedItem != null) {
                                els.add(feedItem)
                            }
                        } catch (e: Throwable) {
                            Timber.tag("SearchRepository")
                            Timber.e(e)
                        }
                    }
                }
            }
        }

        return els

    }


}
