/*
 * Turns a licence-renewal JSON reply into a BookRenewLicense with the default Gson.
 * ParserContext.renewLicense fails through !! when the result is null.
 */
package app.books4

import app.books2.BookRenewLicense
import com.google.gson.JsonElement
import app.files.JsonUtils

class ConfigParser(private val owner: ParserContext) : (JsonElement) -> BookRenewLicense? {
    override fun invoke(json: JsonElement): BookRenewLicense? =
        JsonUtils.defaultGson.fromJson(json, BookRenewLicense::class.java)
}
