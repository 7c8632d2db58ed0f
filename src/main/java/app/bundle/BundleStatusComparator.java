package app.bundle;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import app.dateutil.DateComparison;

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
        // Both arguments must be zu.h_2 pairs whose b holds a Bundle, or the casts throw
        // ClassCastException.
        final zu.h_2 lhsValue = (zu.h_2) lhs;
        final zu.h_2 rhsValue = (zu.h_2) rhs;

        // The right-hand side is passed first, so bundles come out in reverse order of their
        // period ordinal.
        return DateComparison.compare(
                ((Bundle) rhsValue.b).getPeriod().ordinal(),
                ((Bundle) lhsValue.b).getPeriod().ordinal());
    }
}
