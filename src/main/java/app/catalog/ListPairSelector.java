package app.catalog;

import java.util.List;

/**
 * Returns the list unchanged and ignores the boolean.
 */
public final class ListPairSelector implements cu.c_2 {
    @Override
    public final Object apply(Object a, Object b) {
        a = (List)a;
        b = (Boolean)b;
        return a;
    }
}
