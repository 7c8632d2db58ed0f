/*
 * Orders CatalogRepository.Entry items by the localized name of each entry's value, using the
 * supplied Collator so the order follows its locale rules.
 */
package app.db;

import java.text.Collator;
import java.util.Comparator;

public final class LocalizedNameComparator implements Comparator {
    public final Collator collator;

    public LocalizedNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments must be Entry instances, and anything else fails the cast.
        CatalogRepository.Entry e1 = (CatalogRepository.Entry) o1;
        CatalogRepository.Entry e2 = (CatalogRepository.Entry) o2;
        return collator.compare(e1.value.getLocalizedName(), e2.value.getLocalizedName());
    }
}
