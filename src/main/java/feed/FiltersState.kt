package feed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Puts the articles of an articles/GetItems reply ("Articles", each with its "Id") as the data of
 * the feed entries that came without it (type 1, no data) and returns the feed entries.
 */
class FiltersState(private val loader: ArticleListLoader, private val requestData: JsonArray) : Function<JsonElement, JsonArray> {
    override fun apply(response: JsonElement): JsonArray {
        val articles = response.asJsonObject.get("Articles")
        if (articles == null || !articles.isJsonArray) return requestData
        val byId = HashMap<String, JsonElement>()
        for (article in articles.asJsonArray) {
            val obj = article.asJsonObject
            val id = obj.get(if (obj.has("Id")) "Id" else "id") ?: continue
            byId[id.asString] = article
        }
        for (entry in requestData) {
            val obj = entry.asJsonObject
            val id = obj.get(if (obj.has("Id")) "Id" else "id").asString
            val type = obj.get(if (obj.has("Type")) "Type" else "type").asInt
            val dataKey = if (obj.has("Data")) "Data" else "data"
            val data = obj.get(dataKey)
            if (type == 1 && (data == null || data.isJsonNull) && byId.containsKey(id)) {
                obj.add(dataKey, byId[id])
            }
        }
        return requestData
    }
}
