/*
 * Holds shared Gson instances that differ only in how java.util.Date is converted. MyLibraryBook
 * uses legacyDateGson both to write and to read its stored book JSON, so changing that pattern
 * changes how saved data parses.
 */
package app.files

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.utils.GsonCustomDateAdapter
import com.evsanor.pressreader.android.core.utils.GsonDateAdapter
import java.util.Date

object JsonUtils {

    val defaultGson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonDateAdapter())
        .create()

    val legacyDateGson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonCustomDateAdapter("EEE MMM dd HH:mm:ss z yyyy").nullSafe())
        .create()

    init {
        // Built but not kept.
        GsonBuilder()
            .registerTypeAdapter(Date::class.java, GsonCustomDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").nullSafe())
            .create()
    }
}
