package app.issues2;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
/**
 * Orders bundles by price, highest first.
 */
public final class BundleComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // The second's price comes first, which reverses natural order: prices 5 and 9 sort as 9, 5.
        float startA = ((Bundle) second).getPrice();
        float startB = ((Bundle) first).getPrice();
        return ComparisonsKt.compareValues(startA, startB);
    }
}
