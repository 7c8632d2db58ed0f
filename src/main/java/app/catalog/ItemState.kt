package app.catalog

import android.content.Context
import com.google.gson.Gson
import timber.log.Timber
import java.io.File

/**
 * Keeps the catalog's publications that have a night edition in a JSON file of the app's files
 * folder, so the night edition of each cid is known before the catalog is loaded again.
 */
class ItemState(val context: Context, val gson: Gson) {

    val file: File
        get() = File(context.filesDir, "night_editions.json")

    @Synchronized
    fun save(publications: List<CatalogStore.Publication>) {
        try {
            file.writeText(gson.toJson(publications))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Reads the stored publications and hands them to the callback; nothing stored (or a file
     * that can't be read) hands on an empty list.
     */
    fun loadAndNotify(callback: (List<CatalogStore.Publication>) -> Unit) {
        val publications = synchronized(this) {
            try {
                if (file.exists()) {
                    gson.fromJson(file.readText(), Array<CatalogStore.Publication>::class.java).toList()
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                Timber.e(e)
                emptyList()
            }
        }
        callback(publications)
    }
}
