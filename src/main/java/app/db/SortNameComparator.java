/*
 * Orders Language objects by displayName with the injected Collator, so sorting is locale-aware
 * instead of by raw char codes.
 */
package app.db;

import app.catalog.Language;

import java.text.Collator;
import java.util.Comparator;

public final class SortNameComparator implements Comparator {
    public final Collator collator;

    public SortNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Language l1 = (Language) o1;
        Language l2 = (Language) o2;
        return collator.compare(l1.displayName, l2.displayName);
    }
}
