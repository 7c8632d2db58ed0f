/*
 * Maps a Newspaper to its date field, returned as Object because the Function is raw.
 */
package app.db;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.function.Function;

public final class NewspaperDateFunction implements Function {

    @Override
    public final Object apply(Object newspaper) {
        return ((Newspaper) newspaper).date;
    }

}
