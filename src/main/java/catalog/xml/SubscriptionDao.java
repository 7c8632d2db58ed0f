/*
 * Writes subscription rows into the subscriptions table inside a single transaction.
 */
package catalog.xml;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseHelper;

import app.db.SqlQueryHelper;

import java.util.ArrayList;

import app.ixnotor.IxnoTorSubscription;
import timber.log.Timber;

public final class SubscriptionDao extends SqlQueryHelper {
    public final DatabaseHelper dbHelper;

    public SubscriptionDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Inserts one row per subscription and reuses one ContentValues. Any exception is logged and
     * swallowed. Because the transaction is then never marked successful, endTransaction rolls
     * back every insert from this call. An empty list commits an empty transaction.
     */
    public final void saveSubscriptions(ArrayList<IxnoTorSubscription> list) {
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            db.beginTransaction();
            ContentValues v = new ContentValues();
            for (IxnoTorSubscription sub : list) {
                v.clear();
                v.put("id", Long.valueOf(sub.getId()));
                v.put("service_name", sub.getServiceName());
                v.put("cid", sub.getCid());
                v.put("title", sub.getTitle());
                v.put("country", sub.getCountry());
                v.put("language", sub.getLanguage());
                // insert reports a failed row by returning -1 rather than throwing, so that row is
                // skipped without rolling back the others.
                db.insert("subscriptions", null, v);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }
}
