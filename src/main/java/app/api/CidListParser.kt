/*
 * Returns the CID string of each object in a JSON array, or an empty list when the response is not
 * an array.
 */
package app.api

import com.google.gson.JsonElement

object CidListParser : (JsonElement) -> Any {

    override fun invoke(response: JsonElement): Any {
        return if (response.isJsonArray) {
            response.asJsonArray.map { jsonElement ->
                jsonElement.asJsonObject["CID"].asString
            }
        } else {
            emptyList<String>()
        }
    }
}
