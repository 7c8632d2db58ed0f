/*
 * Keeps the newspaper_supplement table, which links supplement cids to a parent cid within a
 * service. Rows go in one at a time through ContentValues or in batches through a reused
 * InsertHelper, and they are removed per service.
 */
package app.db;

import logging.Logger2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;


import java.util.List;

public final class NewspaperSupplementDao {
    public static final String[] indexStatements = {
            "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);",
    };

    /**
     * Single insert; exceptions caught here are logged and not rethrown, so one failed link does
     * not stop the caller.
     */
    public static void insertSupplement(SQLiteDatabase database, long serviceId, String parentCid, String supplementCid) {
        ContentValues values = new ContentValues();
        values.put("cid", supplementCid);
        values.put("parent_cid", parentCid);
        values.put("service_id", serviceId);
        try {
            database.insert("newspaper_supplement", null, values);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Writes one row per entry in supplementIds, each carrying the same serviceId and parentCid,
     * and an empty list writes nothing. Column indexes are resolved once before the loop, and no
     * transaction is opened here.
     */
    public static void insertSupplements(SQLiteDatabase database, String parentCid, long serviceId, List<String> supplementIds) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "newspaper_supplement");
        final int SERVICE_ID_COLUMN = insertHelper.getColumnIndex("service_id");
        final int PARENT_CID_COLUMN = insertHelper.getColumnIndex("parent_cid");
        final int CID_COLUMN = insertHelper.getColumnIndex("cid");
        try {
            for (String supplementId : supplementIds) {
                insertHelper.prepareForInsert();

                insertHelper.bind(SERVICE_ID_COLUMN, serviceId);
                insertHelper.bind(PARENT_CID_COLUMN, supplementId);
                insertHelper.bind(CID_COLUMN, parentCid);

                insertHelper.execute();
            }
        } finally {
            // Closed in finally, so the prepared insert is freed even if a row fails.
            insertHelper.close();
        }
    }

    public static void deleteByService(long serviceId, SQLiteDatabase database) {
        // serviceId is a long, so concatenation gives a numeric where clause that removes every
        // supplement row of that service.
        database.delete("newspaper_supplement", "service_id=" + serviceId, null);
    }
}
