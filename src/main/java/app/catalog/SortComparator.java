package app.catalog;

import java.util.Comparator;

/**
 * Orders categories by their order field.
 */
public final class SortComparator implements Comparator<Category> {
    @Override
    public final int compare(Category a, Category b) {
        Category c1 = (Category)a;
        Category c2 = (Category)b;
        return Integer.compare(c1.order, c2.order);
    }
}
