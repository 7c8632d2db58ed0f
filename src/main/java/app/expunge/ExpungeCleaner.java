/*
 * Deletes a library item's rows from the expunges table and supplies the index for the column that
 * this delete filters on.
 */
package app.expunge;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.SqlQueryHelper;
import app.di.AppComponent3;
import logging.Logger2;

import library.MyLibraryItem;

public final class ExpungeCleaner extends SqlQueryHelper {

    /**
     * The index is on my_library_item_id, the same column the delete in deleteExpunges matches
     * against.
     */
    public static final String[] createStatements = new String[]{
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);",
    };

    public static void deleteExpunges(MyLibraryItem mli) {
        SQLiteDatabase db = AppComponent3.current().databaseHelper.getDatabase();
        // When no database is open, nothing is deleted and no error is raised.
        if (db == null) return;
        try {
            // mli must be non-null, since its rowId is joined into the where clause. A
            // SQLiteException is logged and not rethrown.
            db.delete("expunges", "my_library_item_id = " + mli.rowId, null);
        } catch (SQLiteException ex) {
            Logger2.logException(ex);
        }

    }

}
