/*
 * BiFunction that returns its first argument, a list, and discards the second, a Boolean.
 */
package app.catalog;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListPairSelector implements BiFunction {
    @Override
    public final Object apply(Object a, Object b) {
        // The casts only check types, so a non-List or non-Boolean argument throws
        // ClassCastException.
        a = (List)a;
        b = (Boolean)b;
        return a;
    }
}
