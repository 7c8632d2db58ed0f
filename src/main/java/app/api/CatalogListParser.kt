/*
 * Turns a JSON array of recently read entries into a list of RecentlyReadDto, each built from the
 * cid, w, h and d fields. A null or non-array response gives an empty list. An entry that fails to
 * parse is logged and skipped, and the remaining entries are still kept.
 */
package app.api

import timber.log.Timber

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import app.recent.RecentlyReadDto
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

object CatalogListParser : (JsonElement?) -> Any {

    override fun invoke(response: JsonElement?): Any {
        val recentlyRead = ArrayList<RecentlyReadDto>()
        if (response != null && response.isJsonArray) {
            // Dashes are stripped from d before parsing, so a dashed value such as yyyy-MM-dd fits
            // this pattern.
            val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
            val jsonArray: JsonArray? = response.asJsonArray
            if (jsonArray != null) {
                for (i in 0 until jsonArray.size()) {
                    val item = jsonArray.get(i).asJsonObject
                    try {
                        val cid = item.getAsJsonPrimitive("cid").asString
                        // A JSON null gives a null size. A missing key makes item["w"] null, so
                        // the isJsonNull call throws and the catch skips the whole entry.
                        val width = if (item["w"].isJsonNull) null else item.getAsJsonPrimitive("w").asInt
                        val height = if (item["h"].isJsonNull) null else item.getAsJsonPrimitive("h").asInt
                        val lastReadDate = if (item["d"].isJsonNull) null else dateFormatter.parse(
                            item.getAsJsonPrimitive("d").asString.replace("-", "")
                        )
                        val readDto = RecentlyReadDto(cid, lastReadDate, width, height)
                        recentlyRead.add(readDto)
                    } catch (throwable: Throwable) {
                        // The tag applies only to the next log call, which is the error below.
                        Timber.tag("CatalogService")
                        Timber.e(throwable)
                    }
                }
            }
        }
        return recentlyRead
    }
}
