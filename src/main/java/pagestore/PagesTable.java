/*
 * Helpers for the rows of the pages table that belong to one library item. Both filter by
 * my_library_item_id, which the index below covers.
 */
package pagestore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.SqlQueryHelper;
import app.di.AppComponent3;
import library.MyLibraryItem;

public final class PagesTable extends SqlQueryHelper
{
    public static final String[] createIndexSql = new String[]{
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"
    };

    public static void deleteForItem(MyLibraryItem item)
    {
        SQLiteDatabase db = AppComponent3.current().databaseHelper.getDatabase();
        // Without an open database the delete is skipped silently. SQL errors below are logged,
        // not thrown.
        if (db == null)
            return;

        try
        {
            db.delete("pages",
                    "my_library_item_id = " + item.rowId,
                    null);
        }
        catch (SQLiteException e)
        {
            timber.log.Timber.e(e);
        }
    }

    public static Cursor queryForItem(MyLibraryItem item)
    {
        // SQLite applies DISTINCT to the whole selected row, so with page_number plus every column
        // only fully identical rows collapse. Results are ordered by page_number.
        String[] projection = new String[]{
                "DISTINCT page_number",
                "*"
        };
        return queryWithTiming(
                AppComponent3.current().databaseHelper.getDatabase(),
                "pages",
                projection,
                "my_library_item_id = ?",
                new String[]{String.valueOf(item.rowId)},
                "page_number");
    }
}
