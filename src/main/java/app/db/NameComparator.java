/*
 * Sorts Category objects by displayName with the given Collator, giving a locale-aware
 * alphabetical order instead of raw String ordering.
 */
package app.db;

import app.catalog.Category;

import java.text.Collator;
import java.util.Comparator;

public final class NameComparator implements Comparator {
    public final Collator collator;

    public NameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Category c1 = (Category) o1;
        Category c2 = (Category) o2;
        return collator.compare(c1.displayName, c2.displayName);
    }
}
