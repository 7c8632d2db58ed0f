/*
 * Bundles three small helpers: a cursor function that reads the first column of the next row as a
 * Long, a bi-consumer that removes an element from a JsonArray, and a lookup of the current
 * service.
 */
package app.gallery;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent3;
import database.SqlQuery;
import io.reactivex.functions.BiConsumer;

public final class ServiceCursorHelper implements SqlQuery.CursorFunction, BiConsumer {

    @Override
    public void accept(Object array, Object element) {
        ((JsonArray) array).remove((JsonElement) element);
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        // Returns 0 when the cursor has no further row, so an empty result and a stored 0 look the
        // same.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
    }

    public static Service currentService() {
        return AppComponent3.current().getServiceManager().getCurrentService();
    }
}
