/*
 * Drops every trigger whose name starts with the FTS content-sync prefix, and passes raw queries
 * through to a local database.
 */
package app.core2

import android.database.Cursor
import sqlite.SqlDatabase
import storage.LocalDatabase
import storage.SqlQuery

fun dropFtsSyncTriggers(db: SqlDatabase) {
    val names = mutableListOf<String>()
    db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0))
        }
    }

    // Drops run only after the cursor is closed, so sqlite_master is not read while its rows
    // change.
    for (name in names) {
        if (name.startsWith("room_fts_content_sync_", false)) {
            db.execute("DROP TRIGGER IF EXISTS $name")
        }
    }
}

fun queryCursor(database: LocalDatabase, query: SqlQuery): Cursor = database.query(query, null)
