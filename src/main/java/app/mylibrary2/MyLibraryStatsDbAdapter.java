/*
 * Reads and deletes per-issue rows of the my_library_stats table through the app-wide database.
 * deleteStatistics removes an issue's rows that are already marked as reported. getOpenTime parses
 * the open_time of the first matching row. Failures in both are logged rather than thrown.
 */
package app.mylibrary2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.SqlQueryHelper;
import app.di.AppComponent3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MyLibraryStatsDbAdapter extends SqlQueryHelper {

    /**
     * Statement that indexes my_library_stats by issue_id, the column that both methods here
     * filter on.
     */
    public static final String[] createStatements = {
            "CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"
    };

    public static void deleteStatistics(String issueId) {
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;

        try {
            // Rows with reported=1 are the only ones deleted, so rows that are not yet reported
            // remain.
            String whereClause = "issue_id=? AND reported=1";

            database.delete("my_library_stats", whereClause, new String[]{issueId});
        } catch (SQLiteException e) {
            logging.Logger2.Tree log = logging.Logger2.tree;
            log.tag("MyLibraryStatsDbAdapter");
            log.e(e, "Deleting statistics for issue " + issueId + " from DB failed");
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Returns the open_time of the first row for issueId, parsed with the US-locale yyyy-MM-dd
     * HH:mm pattern. It returns null when the cursor is null or empty, or when the query or the
     * parse throws. The finally block closes the cursor on every path.
     */
    public static Date getOpenTime(String issueId) {
        String whereClause = "issue_id=?";
        String[] selectionArgs = {issueId};
        String[] projection = new String[]{
                "open_time"
        };
        Date result = null;

        Cursor c = null;
        try {
            SQLiteDatabase db = AppComponent3.current().databaseHelper.getDatabase();
            c = queryWithTiming(db, "my_library_stats",
                    projection, whereClause, selectionArgs, null);
            if (c == null)
                return null;

            if (c.getCount() == 0)
                return null;
            if (!c.moveToNext())
                return null;

            String s = c.getString(0);

            // A new formatter on each call avoids sharing a SimpleDateFormat across threads. Text
            // that does not match the pattern throws ParseException, and the catch logs it before
            // null is returned.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date openTime = format.parse(s);
            return openTime;
        } catch (Exception e) {
            timber.log.Timber.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }
}
