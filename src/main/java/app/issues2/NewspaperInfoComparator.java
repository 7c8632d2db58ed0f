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
    public final int compare(Object obj0, Object obj1) {
        Pair pair = (Pair) obj0;
        // obj1's price is read first, so the order is descending; both pairs must hold a
        // NewspaperBundleInfo as second.
        float startA = ((NewspaperBundleInfo) ((Pair) obj1).getSecond()).getPrice();
        float startB = ((NewspaperBundleInfo) pair.getSecond()).getPrice();
        return ComparisonsKt.compareValues(startA, startB);
    }
}
