/*
 * Reads the licences reply as BooksLicenses and returns its items, or null when Gson yields null.
 * getEffectiveLicenses turns that null into an empty list.
 */
package app.books4

import app.books2.BooksLicenses
import com.google.gson.JsonElement
import app.files.JsonUtils

class ItemParser(private val owner: ParserContext) : (JsonElement) -> BooksIndex? {
    override fun invoke(json: JsonElement): BooksIndex? {
        return JsonUtils.defaultGson.fromJson(json, BooksLicenses::class.java)?.items
    }
}
