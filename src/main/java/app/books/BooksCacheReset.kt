package app.books

import app.db.DownloadDao
import app.settings3.AppConfig
import app.settings3.SettingsStore

class BooksCacheReset constructor(
    private val appConfiguration: AppConfig,
    private val userSettings: SettingsStore,
    private val booksDbAdapter: DownloadDao
) {

    fun resetIfExpired(): Boolean {
        // A missing timestamp reads as 0, so the first run always resets unless the interval
        // exceeds the current epoch millis.
        val shouldReset =
            System.currentTimeMillis() - userSettings.statePrefs.getLong("books_reset_cache_time", 0) >=
                    appConfiguration.catalogSettings.booksResetInterval
        if (shouldReset) {
            booksDbAdapter.run {
                databaseHelper.run {
                    // Clears every books-catalog table with no where clause; all rows go, not just
                    // expired ones.
                    getDatabase().delete("books_catalog", null, null)
                    getDatabase().delete("book_entity", null, null)
                    getDatabase().delete("book_series", null, null)
                    getDatabase().delete("book_entity_category",
                        null,
                        null)
                    getDatabase().delete("book_entity_contributor",
                        null,
                        null)
                    getDatabase().delete("book_entity_content", null, null)
                    getDatabase().delete("book_entity_reference",
                        null,
                        null)
                }
            }
            // The timestamp is written only after the deletes, so a crash mid-reset leaves the old
            // time and the reset repeats on next launch.
            userSettings.statePrefs.edit().putLong("books_reset_cache_time", System.currentTimeMillis())
                .apply()
        }
        // Tells the caller whether the cache was wiped.
        return shouldReset
    }
}
