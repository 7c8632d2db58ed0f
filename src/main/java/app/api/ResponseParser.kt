/*
 * Deserializes a JSON response into PageImageInfo using a freshly created Gson instance.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import app.catalog.PageImageInfo

object ResponseParser : (JsonElement) -> PageImageInfo {
    override fun invoke(response: JsonElement): PageImageInfo {
        return Gson().fromJson(response, PageImageInfo::class.java)
    }
}
