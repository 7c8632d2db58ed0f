/*
 * Shows a raw JSON element as a row of type Int.MAX_VALUE; the pretty-printed text is built once,
 * at construction.
 */
package app.catalog.items2

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

class JsonItem(jsonElement: JsonElement) : ListItem {
    val json: String = GsonBuilder().setPrettyPrinting().create().toJson(jsonElement)

    override fun getItemId(): Long = hashCode().toLong()
    override fun getTitle2(): String? = null
    override fun getType(): Int = Int.MAX_VALUE
}
