/*
 * Clears the cached book catalog tables once a configured interval has passed, and rewrites the
 * book JSON kept in library rows. resetIfExpired compares the reset time stored in state
 * preferences with the catalog interval. The library read and write share the my_library_items
 * rows, which are parsed and written with the same legacy-date Gson.
 */
package app.books

import android.content.ContentValues
import app.books2.Book
import app.books2.BookIds
import app.books2.BookWithLicense
import app.db.DownloadDao
import app.files.JsonUtils
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.settings3.AppConfig
import app.settings3.SettingsStore

class BooksCacheReset constructor(
    private val appConfiguration: AppConfig,
    private val userSettings: SettingsStore,
    private val booksDbAdapter: DownloadDao
) {

    fun resetIfExpired(): Boolean {
        // The stored time defaults to 0, so the check passes when no reset has been recorded. For
        // example, a last reset at 1,000,000 ms, an interval of 86,400,000 ms and a current time
        // of 87,400,000 ms give a difference equal to the interval, and >= triggers the reset.
        val shouldReset =
            System.currentTimeMillis() - userSettings.statePrefs.getLong("books_reset_cache_time", 0) >=
                    appConfiguration.catalogSettings.booksResetInterval
        if (shouldReset) {
            booksDbAdapter.run {
                databaseHelper.run {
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
            // The new time is stored only after every table has been cleared, and apply writes it
            // asynchronously.
            userSettings.statePrefs.edit().putLong("books_reset_cache_time", System.currentTimeMillis())
                .apply()
        }
        return shouldReset
    }

    /** The ids of the books kept in My Library (the book rows of my_library_items, their stored book JSON). */
    fun getLibraryBookIds(): BookIds =
        BookIds(libraryBooks().mapTo(ArrayList()) { it.second.book.cid })

    /**
     * Writes the fresh copies of the library's books over the stored ones (matched by id), keeping
     * each row's licence.
     */
    fun saveBooks(books: List<Book>) {
        val db = booksDbAdapter.databaseHelper.getDatabase()
        for ((rowId, stored) in libraryBooks()) {
            // Library rows with no fresh copy are left unchanged and books not in the library are
            // ignored; when ids are duplicated, the first match in the list wins.
            val book = books.firstOrNull { it.id == stored.book.id } ?: continue
            val values = ContentValues()
            values.put("additional_raw_data", JsonUtils.legacyDateGson.toJson(BookWithLicense(book, stored.license), BookWithLicense::class.java))
            db.update("my_library_items", values, "ROWID = ?", arrayOf(rowId.toString()))
        }
    }

    private fun libraryBooks(): List<Pair<Long, BookWithLicense>> {
        val result = ArrayList<Pair<Long, BookWithLicense>>()
        // Book rows are matched by the ordinal of the Book type, sent as text, so the stored
        // mylibrary_type values depend on the enum's order.
        booksDbAdapter.databaseHelper.getDatabase().rawQuery(
            "SELECT ROWID, additional_raw_data FROM my_library_items WHERE mylibrary_type = ?",
            arrayOf(Newspaper.NewspaperType.Book.ordinal.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with null data are skipped, and use closes the cursor even if parsing
                // throws.
                val raw = cursor.getString(1) ?: continue
                result.add(cursor.getLong(0) to JsonUtils.legacyDateGson.fromJson(raw, BookWithLicense::class.java))
            }
        }
        return result
    }
}
