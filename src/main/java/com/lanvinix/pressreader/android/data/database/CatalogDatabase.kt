package com.lanvinix.pressreader.android.data.database

import androidx.room.RoomDatabase

/**
 * The local catalog database (publications, their categories, issues, favorites, recently read
 * and recommended titles); its schema and open helper are in [CatalogDatabase_Impl].
 */
abstract class CatalogDatabase : RoomDatabase() {
    /** Empties every catalog table in one transaction, with foreign keys off while it runs. */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            db.execSQL("PRAGMA foreign_keys = FALSE")
            beginTransaction()
            for (table in TABLES) {
                db.execSQL("DELETE FROM `$table`")
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.execSQL("PRAGMA foreign_keys = TRUE")
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    private companion object {
        // Link table first, so no row it points at is deleted before it.
        val TABLES = arrayOf(
            "publication_category_cross_ref", "publications", "publication_category",
            "recently_read", "issues", "publications_favorite", "publications_recommended",
        )
    }
}
