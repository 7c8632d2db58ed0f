/*
 * Orders Country objects alphabetically by name with the supplied Collator, so the result follows
 * that collator's locale and strength.
 */
package app.db;

import app.catalog.Country;

import java.text.Collator;
import java.util.Comparator;

public final class CategoryNameComparator implements Comparator {
    public final Collator collator;

    public CategoryNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // c1 is tested first, and the collator is consulted only when neither isoCode is "_i".
        Country c1 = (Country) o1;
        Country c2 = (Country) o2;
        // The "_i" entry always sorts first
        return "_i".equals(c1.isoCode) ? -1 : "_i".equals(c2.isoCode) ? 1 :collator.compare(c1.name, c2.name);
    }
}
