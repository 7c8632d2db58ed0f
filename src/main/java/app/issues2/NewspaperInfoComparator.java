package app.issues2;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.Pair;
/**
 * Orders pairs by the price of their NewspaperBundleInfo, highest first.
 */
public final class NewspaperInfoComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        Pair pair = (Pair) first;
        // The second pair's price is read first, so the order is descending; both pairs must hold a
        // NewspaperBundleInfo as second.
        float startA = ((NewspaperBundleInfo) ((Pair) second).getSecond()).getPrice();
        float startB = ((NewspaperBundleInfo) pair.getSecond()).getPrice();
        return ComparisonsKt.compareValues(startA, startB);
    }
}
