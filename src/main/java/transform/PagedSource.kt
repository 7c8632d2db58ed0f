package transform

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import interests.Interest
import io.reactivex.Single
import json.JsonHelper

/**
 * The interests search (the tags a reader can follow, whose images the topics CDN serves): one page
 * of pageSize.index interests whose names match the query, from the offset on, asked of the service.
 */
class PagedSource<T>(private val pageSize: Position) {

    fun search(offset: Int, service: Service, query: String): Single<List<Interest>> {
        val request = ApiRequest(service, "v1/topics/search")
        request.addParam("q", query)
        request.addParam("offset", offset.toString())
        request.addParam("limit", pageSize.index.toString())
        return request.get().map { parseInterests(it) }
    }

    /** The reply is the list itself or an object holding it under "items"; entries without an id are skipped. */
    private fun parseInterests(json: JsonElement): List<Interest> {
        val list = if (json.isJsonArray) json.asJsonArray else JsonHelper.getJsonArray("items", json) ?: return emptyList()
        return list.filter { it.isJsonObject && JsonHelper.getInt(it, "id", 0) != 0 }.map {
            Interest(
                JsonHelper.getString(it, "name", ""),
                JsonHelper.getInt(it, "id", 0),
                JsonHelper.getString(it, "description", null),
                JsonHelper.getString(it, "imageId", null),
            )
        }
    }
}
