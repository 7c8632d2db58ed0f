/*
 * Base of the table helpers, offering query wrappers that time each call and absorb failures. A
 * query that throws is logged and becomes a null cursor, and any call taking over 100 ms is logged
 * under the "SQL QUERY" tag with its table or SQL and its parameters.
 */
package app.db;

import logging.Logger2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent3;


import java.util.Arrays;

public abstract class SqlQueryHelper {
    /**
     * Returns null for a null database or a failing query, so callers must null-check the cursor.
     */
    public static Cursor queryWithTiming(SQLiteDatabase database, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        final Cursor cursor;
        long startTime = System.currentTimeMillis();
        // This early return happens before the try, so it is never timed or logged.
        if (database == null)
            return null;

        try {
            cursor = database.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        } finally {
            // Report queries slower than 100 ms
            long totalTime = System.currentTimeMillis() - startTime;
            // The test is strictly greater, so 100 ms stays quiet and 101 ms is logged. The
            // finally also runs after a failed query, so a slow failure gets both log entries.
            if (totalTime > 100) {
                Logger2.logger.setTag("SQL QUERY");
                Logger2.logger.info("Took: " + totalTime + "ms" +
                                "\n from " + table + " where " + selection +
                                "\nParams: " + Arrays.toString(selectionArgs)
                );
            }
        }
        return cursor;
    }

    /** queryWithTiming under the name the subscriptions' store calls it by. */
    public static Cursor query(SQLiteDatabase database, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return queryWithTiming(database, table, columns, selection, selectionArgs, orderBy);
    }

    public static Cursor rawQueryWithTiming(String sql, String[] args) {
        long startTime = System.currentTimeMillis();
        // The database is fetched inside the timed window, so the logged time includes getting the
        // writable database.
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getWritableDatabase();
        if (database == null)
            return null;

        try {
            // Returning from inside try still runs the finally, so successful queries are timed as
            // well.
            return database.rawQuery(sql, args);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        } finally {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 100) {
                Logger2.logger.setTag("SQL QUERY");
                Logger2.logger.info("Took: " + totalTime + "ms" +
                                "\n" + sql +
                                "\nParams: " + Arrays.toString(args)
                );
            }
        }
    }
}
