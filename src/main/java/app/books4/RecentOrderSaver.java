/*
 * Acts as an RxJava Function whose kind field picks one of three behaviors. Kinds 0 and 1 pass the
 * input and the stored Function1 to KotlinInvoker.invoke and cast the result. Any other kind
 * rewrites the stored recent orders for a CatalogUpdater's service inside one SQLite transaction:
 * it first clears that service's earlier rows, then inserts one row per list entry.
 */
package app.books4;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.books2.BookAccessStatus;
import app.catalog.CatalogUpdater;
import io.reactivex.SingleSource;
import app.di.AppComponent3;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;
import logging.Logger2;
import library.orders.RecentOrdersCleaner;
import app.recent.RecentlyReadDto;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public final class RecentOrderSaver implements Function {
    public final int kind;
    /**
     * Holds a Function1 for kinds 0 and 1 and a CatalogUpdater for other kinds; a mismatch with
     * kind throws ClassCastException in apply.
     */
    public final Object source;

    public RecentOrderSaver(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (BookAccessStatus) KotlinInvoker.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) KotlinInvoker.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Every element must be a RecentlyReadDto; an empty list only clears the service's
                // rows and commits.
                List order = (List) obj;
                long serviceId = ((CatalogUpdater) this.source).service.serviceId;
                SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
                try {
                    database.beginTransaction();
                    // Because the delete runs in the same transaction, a failed insert also undoes
                    // the delete and the old rows stay.
                    RecentOrdersCleaner.deleteRecentOrders(serviceId, database);
                    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "my_library_recent_orders");
                    try {
                        int serviceIdColumn = insertHelper.getColumnIndex("service_id");
                        int cidColumn = insertHelper.getColumnIndex("CID");
                        int issueDateColumn = insertHelper.getColumnIndex("issue_date");
                        int widthColumn = insertHelper.getColumnIndex("width");
                        int heightColumn = insertHelper.getColumnIndex("height");
                        Iterator it = order.iterator();
                        while (it.hasNext()) {
                            RecentlyReadDto recentlyReadDto = (RecentlyReadDto) it.next();
                            // Resets the bindings from the previous row; for example, a list of
                            // three entries yields three rows sharing one service id.
                            insertHelper.prepareForInsert();
                            insertHelper.bind(serviceIdColumn, serviceId);
                            insertHelper.bind(cidColumn, recentlyReadDto.getCid());
                            insertHelper.bind(issueDateColumn, recentlyReadDto.getDate().getTime());
                            // A null width or height fails when unboxed; the catch then logs it
                            // and the transaction is not marked successful.
                            insertHelper.bind(widthColumn, recentlyReadDto.getWidth().intValue());
                            insertHelper.bind(heightColumn, recentlyReadDto.getHeight().intValue());
                            insertHelper.execute();
                        }
                    } finally {
                        insertHelper.close();
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger2.log(e);
                } finally {
                    // If setTransactionSuccessful was not reached, this rolls back every change
                    // made since beginTransaction.
                    database.endTransaction();
                }
                // Returned whether the rows were saved or rolled back, so a failure shows only in
                // the log.
                return Boolean.TRUE;
        }
    }
}
