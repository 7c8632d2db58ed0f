/*
 * Reads a BookAccessStatus and calls markAvailable on it; a null parse falls back to
 * BookAccessStatus(false, 30).
 */
package app.books4

import app.books2.BookAccessStatus
import com.google.gson.JsonElement
import app.files.JsonUtils

class StatusParser(private val owner: ParserContext) : (JsonElement) -> BookAccessStatus {
    override fun invoke(json: JsonElement) =
        JsonUtils.defaultGson.fromJson(json, BookAccessStatus::class.java)?.apply{markAvailable()} ?: BookAccessStatus(false, 30)
}
