/*
 * Rx Action that writes a newspaper's preview width and height into its row in the newspapers
 * table, matched by cid, inside one transaction on the app's writable database.
 */
package app.db;

import logging.Logger2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent3;

import io.reactivex.functions.Action;


import com.evsanor.pressreader.android.core.catalog.Newspaper;

public final class UpdatePreviewSizeTask implements Action {
    public final CatalogRepository repository;
    public final Newspaper newspaper;

    public UpdatePreviewSizeTask(CatalogRepository repository, Newspaper newspaper) {
        this.repository = repository;
        this.newspaper = newspaper;
    }

    @Override
    public final void run() {
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getWritableDatabase();
        // A null database skips the update without logging.
        if (database != null) {
            try {
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("preview_width", Integer.valueOf(newspaper.previewWidth));
                values.put("preview_height", Integer.valueOf(newspaper.previewHeight));
                // If no row has that cid, update changes nothing and the transaction still
                // commits.
                database.update("newspapers", values, "cid=?", new String[]{newspaper.cid});
                // Reached only when the update does not throw; otherwise endTransaction in the
                // finally rolls back, and the exception is only logged.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logException(e);
            } finally {
                database.endTransaction();
            }
        }
    }
}
