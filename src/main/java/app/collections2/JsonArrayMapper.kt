/*
 * Turns a JSON array into a CollectionList; Gson's asJsonArray throws when the element is not an
 * array.
 */
package app.collections2

import app.activity.CollectionList
import com.google.gson.JsonElement

class JsonArrayMapper : (JsonElement) -> CollectionList {
    override fun invoke(element: JsonElement): CollectionList =
        CollectionList.parseCollections(element.asJsonArray)

    companion object {
        val INSTANCE = JsonArrayMapper()
    }
}
