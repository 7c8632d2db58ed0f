package database;

import io.reactivex.functions.Function;

/**
 * Names the shape of a cursor reader: a function from a database cursor to the value read from
 * it.
 */
public final class SqlQuery {

    private SqlQuery() {
    }

    /**
     * Reads a value from a cursor; apply receives the android.database.Cursor.
     */
    public interface CursorFunction extends Function<Object, Object> {
    }
}
