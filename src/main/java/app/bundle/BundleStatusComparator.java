package app.bundle;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.Pair;

/**
 * The type Bundle status comparator.
 */
public final class BundleStatusComparator<T> implements Comparator {
    /**
     * Compare pairs by the period of their bundles
     *
     * @param lhs the first pair
     * @param rhs the second pair
     * @return int
     */
    @Override
    public final int compare(final Object lhs, final Object rhs) {
        // Both arguments must be pairs whose second holds a Bundle, or the casts throw
        // ClassCastException.
        final Pair lhsValue = (Pair) lhs;
        final Pair rhsValue = (Pair) rhs;

        // The right-hand side is passed first, so bundles come out in reverse order of their
        // period ordinal.
        return Integer.compare(
                ((Bundle) rhsValue.getSecond()).getPeriodType().ordinal(),
                ((Bundle) lhsValue.getSecond()).getPeriodType().ordinal());
    }
}
