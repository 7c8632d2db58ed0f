package preferences

import android.content.SharedPreferences
import prefs.PrefsWriter

/** Stores the value under the key and applies it at once (see [PrefsWriter.write]). */
fun SharedPreferences.putValue(key: String, value: Any?) = PrefsWriter.write(this, key, value)
