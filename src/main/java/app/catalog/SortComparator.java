package app.catalog;

import java.util.Comparator;

/**
 * Orders categories by their order field.
 */
public final class SortComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        Category c1 = (Category)a;
        Category c2 = (Category)b;
        return Integer.compare(c1.order, c2.order);
    }
}
