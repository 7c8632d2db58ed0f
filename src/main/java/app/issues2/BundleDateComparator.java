package app.issues2;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
/**
 * Orders bundles by price, highest first.
 */
public final class BundleDateComparator<T> implements Comparator {

    @Override
    public final int compare(Object t0, Object t1) {
        // The arguments are swapped, with t1 first, so a higher price sorts first.
        float startA = ((Bundle) t1).getPrice();
        float startB = ((Bundle) t0).getPrice();
        return ComparisonsKt.compareValues(startA, startB);
    }
}
