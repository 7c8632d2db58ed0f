/*
 * Reads and writes rows of the offline_actions table, keyed by service id plus either an action id
 * or a request's type and path. createContentValues turns a request into a row, deleteAction
 * removes one row and queryAction fetches one match as a cursor.
 */
package data.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.api.request.ApiRequest;
import app.db.SqlQueryHelper;
import app.di.AppComponent3;

import com.evsanor.pressreader.android.core.Service;

import logging.Logger2;

public final class OfflineActionDbAdapter extends SqlQueryHelper {
    /**
     * The request body is stored as its toString() text, next to the service id, type and path.
     */
    public static ContentValues createContentValues(Service service, ApiRequest action) {
        ContentValues values = new ContentValues();
        values.put("service_id", service.serviceId);
        values.put("action_type", action.getType());
        values.put("action_on_item", action.getPath());
        values.put("action_data", action.body.toString());
        return values;
    }

    public static void deleteAction(Service service, long actionId) {
        SQLiteDatabase db = AppComponent3.current().databaseHelper.getDatabase();
        // With no database available the delete is skipped silently.
        if (db == null) {
            return;
        }

        // Both ids must match, so an action id that belongs to another service deletes nothing;
        // failures are logged and never thrown to the caller.
        try {
            db.delete("offline_actions",
                    "action_id=? and service_id=?",
                    new String[]{String.valueOf(actionId), String.valueOf(service.serviceId)});
        } catch (SQLiteException e) {
            Logger2.INSTANCE.tag("OfflineActionDbAdapter");
            Logger2.INSTANCE.error(e, "Deleting action with id = " + actionId + " from DB failed");
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    public static Cursor queryAction(Service service, ApiRequest action) {
        // limit 1 returns at most one row, even if several rows match.
        String query = "select * from offline_actions where service_id=? and action_type=? and action_on_item=? limit 1";
        return rawQueryWithTiming(query,
                new String[]{String.valueOf(service.serviceId), String.valueOf(action.getType()), action.getPath()});
    }
}
