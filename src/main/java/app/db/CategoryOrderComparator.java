/*
 * Orders Country objects by name with the supplied Collator, following that collator's locale
 * rules.
 */
package app.db;

import app.catalog.Country;

import java.text.Collator;
import java.util.Comparator;

public final class CategoryOrderComparator implements Comparator {
    public final Collator collator;

    public CategoryOrderComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // A raw Comparator, so both arguments are cast to Country and anything else fails with
        // ClassCastException.
        Country c1 = (Country) o1;
        Country c2 = (Country) o2;
        // The "_i" entry always sorts first
        return "_i".equals(c1.isoCode) ? -1 : "_i".equals(c2.isoCode) ? 1 :collator.compare(c1.name, c2.name);
    }
}
