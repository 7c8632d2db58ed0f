/*
 * Deletes one service's rows from my_library_recent_orders and holds the SQL that indexes that
 * table by cid.
 */
package library.orders;

import android.database.sqlite.SQLiteDatabase;

import logging.Logger2;

public final class RecentOrdersCleaner {
    public static void deleteRecentOrders(long serviceId, SQLiteDatabase database) {
        try {
            database.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
        } catch (Exception e) {
            Logger2.log(e);
        }

    }

    public static final String[] createStatements = new String[]{
            "CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);"
    };
}
