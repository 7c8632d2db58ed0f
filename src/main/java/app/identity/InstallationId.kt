package app.identity

import android.content.Context
import java.util.UUID

/**
 * The id of this installation: a random UUID made on first use and kept in the app's
 * preferences, so it stays the same until the app's data is cleared. AppContext hands it to the
 * requests (HttpRequestHelper.installationId).
 */
object InstallationId {

    private const val PREFS = "installation"
    private const val KEY = "installation_id"

    @JvmStatic
    @Synchronized
    fun get(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(KEY, id).apply()
        return id
    }
}
