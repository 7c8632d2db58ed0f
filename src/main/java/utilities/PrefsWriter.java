package utilities;

import android.content.SharedPreferences;

/**
 * Writes one setting to the preferences at once.
 */
public final class PrefsWriter {

    private PrefsWriter() {
    }

    public static void write(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
