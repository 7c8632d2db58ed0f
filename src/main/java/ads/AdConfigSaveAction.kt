package ads

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Writes the ad units from the server to the repository's cache file, in the form AdConfigLoader
 * reads back: {"config": [unit JSON, ...]}.
 */
class AdConfigSaveAction(private val repository: AdsRepository) : (Any?) -> Unit {
    override fun invoke(units: Any?) {
        val config = JsonArray()
        (units as List<*>).forEach { config.add((it as AdUnit).toJson()) }
        val json = JsonObject().apply { add("config", config) }
        repository.context.openFileOutput(repository.logTag, Context.MODE_PRIVATE).use {
            it.write(json.toString().toByteArray(Charsets.UTF_8))
        }
    }
}
