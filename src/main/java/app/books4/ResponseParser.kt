/*
 * Reads the licence reply as a BookLicense with the default Gson; getBookLicense fails through !!
 * if Gson yields null.
 */
package app.books4

import app.books2.BookLicense
import com.google.gson.JsonElement
import app.files.JsonUtils

class ResponseParser(private val service: BookService) : (JsonElement) -> BookLicense? {
    override fun invoke(json: JsonElement): BookLicense? =
        JsonUtils.defaultGson.fromJson(json, BookLicense::class.java)
}
