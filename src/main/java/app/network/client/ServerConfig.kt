/*
 * Holds the table of server URLs and the current server mode, which XmlRequestCallable uses as the
 * key into that table when a request has no URL of its own. When the debug_mode preference is on,
 * the constructor takes the stored server mode from preferences and writes it back.
 */
package app.network.client

import android.content.SharedPreferences

class ServerConfig(productiveUrl: String, val prefs: SharedPreferences) {

    companion object {
        @Volatile var instance: ServerConfig? = null
    }

    /**
     * The table has four keys: "Productive" maps to the constructor's URL, and the three test keys
     * map to fixed paths. For example, mode "test/qa" resolves to "test/qa/services".
     */
    val serverUrls: Map<String, String> = mapOf("Productive" to productiveUrl, "test/dq" to "test/dq/services", "test/devuser" to "test/devuser-dq/services", "test/qa" to "test/qa/services")
    var serverMode = "Productive"

    /** Switches the server that the requests go to (the debug settings' choice). */
    fun setServerKey(key: String) {
        // The key is not checked against serverUrls; XmlRequestCallable turns a key missing from
        // the table into an empty string.
        serverMode = key
    }

    init {
        // With debug_mode off, the mode stays "Productive" whatever is stored.
        if (prefs.getBoolean("debug_mode", false)) {
            prefs.getString("debug_mode.server_mode", "Productive")?.let {
                serverMode = it
                prefs.edit().putString("debug_mode.server_mode", it).apply()
            }
        }
    }
}
