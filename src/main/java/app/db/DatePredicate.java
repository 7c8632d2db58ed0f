/*
 * Matches a Newspaper whose date equals the stored Date through Date.equals, meaning the same
 * millisecond instant and not merely the same day.
 */
package app.db;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.Date;
import java.util.function.Predicate;

public final class DatePredicate implements Predicate {
    public final Date date;

    public DatePredicate(Date date) {
        this.date = date;
    }

    @Override
    public final boolean test(Object newspaper) {
        return ((Newspaper) newspaper).date.equals(date);
    }
}
