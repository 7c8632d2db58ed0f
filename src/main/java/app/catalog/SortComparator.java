/*
 * Orders categories by ascending order value. Integer.compare avoids the overflow that subtracting
 * the values could cause.
 */
package app.catalog;

import java.util.Comparator;

public final class SortComparator implements Comparator<Category> {
    @Override
    public final int compare(Category a, Category b) {
        return Integer.compare(a.order, b.order);
    }
}
