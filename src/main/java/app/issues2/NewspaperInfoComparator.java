package app.issues2;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import ya.DateComparison;

import zu.Pair2;

/**
 * Orders pairs by the price of their NewspaperBundleInfo, highest first.
 */
public final class NewspaperInfoComparator<T> implements Comparator {

    @Override
    public final int compare(Object obj0, Object obj1) {
        Pair2 pair = (Pair2) obj0;
        // obj1's price is read first, so the order is descending; both pairs must hold a
        // NewspaperBundleInfo as second.
        long startA = ((NewspaperBundleInfo) ((Pair2) obj1).second).price;
        long startB = ((NewspaperBundleInfo) pair.second).price;
        return DateComparison.compare(startA, startB);
    }
}
