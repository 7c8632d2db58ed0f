package analytics5

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.core.DatabaseHelper

/**
 * The table of analytics payloads kept while the device is offline, in the app's database, each
 * under the key of the reporter that stored it. The table is made on first use.
 */
class OfflineAnalyticsDatabase(private val databaseHelper: DatabaseHelper) {
    private var tableReady = false

    private val database: SQLiteDatabase
        @Synchronized get() {
            val db = databaseHelper.database
            if (!tableReady) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "$KEY TEXT NOT NULL, $PAYLOAD TEXT NOT NULL)"
                )
                tableReady = true
            }
            return db
        }

    fun insert(key: String, payload: String) {
        database.insert(TABLE, null, ContentValues().apply {
            put(KEY, key)
            put(PAYLOAD, payload)
        })
    }

    /** The payloads stored under key, oldest first. */
    fun payloads(key: String): List<String> =
        database.query(TABLE, arrayOf(PAYLOAD), "$KEY = ?", arrayOf(key), null, null, "_id").use { cursor ->
            val payloads = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                payloads.add(cursor.getString(0))
            }
            payloads
        }

    fun delete(key: String) {
        database.delete(TABLE, "$KEY = ?", arrayOf(key))
    }

    private companion object {
        const val TABLE = "offline_analytics"
        const val KEY = "key"
        const val PAYLOAD = "payload"
    }
}
