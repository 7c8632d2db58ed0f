package prefs

import android.content.SharedPreferences

/** Writes one value to the preferences and applies it at once. */
object PrefsWriter {

    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = write(prefs, key, value)

    /** The value is stored by its type; null removes the key. */
    @JvmStatic
    fun write(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
