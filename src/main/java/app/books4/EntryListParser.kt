/*
 * Reads a JSON array of purchase offers with the default Gson, using a TypeToken so the element
 * type is kept. getProducts turns a null result into an empty list.
 */
package app.books4

import app.books2.BookPurchaseProduct
import com.google.gson.JsonElement
import app.files.JsonUtils

class EntryListParser(private val owner: ParserContext) : (JsonElement) -> MutableList<BookPurchaseProduct>? {
    override fun invoke(json: JsonElement): MutableList<BookPurchaseProduct>? {
        val type = ListOfItemsTypeToken()

        return JsonUtils.defaultGson.fromJson(json, type.type)
    }
}
