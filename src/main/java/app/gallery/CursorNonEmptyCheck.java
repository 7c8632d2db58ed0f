/*
 * Maps a query cursor to true when it holds at least one row; its accept does nothing with its
 * argument.
 */
package app.gallery;

import android.database.Cursor;

import database.SqlQuery;
import io.reactivex.functions.Consumer;

public final class CursorNonEmptyCheck implements Consumer, SqlQuery.CursorFunction {
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        return cursor.getCount() > 0;
    }

    @Override
    public void accept(Object obj) {
    }
}
