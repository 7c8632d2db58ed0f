package app.issues2;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
/**
 * Orders bundles by price, highest first.
 */
public final class BundleDateComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // The arguments are swapped, with the second first, so a higher price sorts first.
        float startA = ((Bundle) second).getPrice();
        float startB = ((Bundle) first).getPrice();
        return ComparisonsKt.compareValues(startA, startB);
    }
}
