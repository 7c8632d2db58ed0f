package app.cache

import app.di.AppComponent3
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import util.IoUtils
import java.util.concurrent.Callable

/**
 * Reads back a JSON reply that the app keeps in its private files under cacheName (as
 * JsonFileWriter writes it; kind 1: the collections' cache). A missing file throws, so the caller
 * can fall back to the network.
 */
class CacheReader(val kind: Int, val cacheName: String) : Callable<JsonElement> {
    override fun call(): JsonElement {
        val context = AppComponent3.current().appContext
        return JsonParser().parse(IoUtils.readStream(context.openFileInput(cacheName)).toString())
    }
}
