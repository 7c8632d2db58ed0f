package app.issues2;

import kotlin.collections.CollectionsKt;
import app.bundle.BundlePaymentOption;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
/**
 * Orders newspaper bundle options by the price of their first bundle, highest first.
 */
public final class ShelfItemComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // Each option must contain at least one bundle, and only the first bundle's price decides
        // the order; the second is read first, so higher prices sort first.
        float startA = ((Bundle) CollectionsKt.first(((BundlePaymentOption.BundleListOption) second).items)).getPrice();
        float startB = ((Bundle) CollectionsKt.first(((BundlePaymentOption.BundleListOption) first).items)).getPrice();
        return ComparisonsKt.compareValues(startA, startB);
    }
}
