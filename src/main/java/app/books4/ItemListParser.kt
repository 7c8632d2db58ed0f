/*
 * Reads the remote library list with ContentClient's own Gson rather than the default one.
 * ItemListTypeToken keeps the list's element type for Gson.
 */
package app.books4

import app.books2.MyLibrarySingleItem
import com.google.gson.JsonElement

class ItemListParser(private val source: ContentClient) : (JsonElement) -> MutableList<MyLibrarySingleItem> {
    override fun invoke(json: JsonElement): MutableList<MyLibrarySingleItem> {
        val type = ItemListTypeToken().type
        return source.gson.fromJson(json, type)
    }
}
