/*
 * Maps report reason codes 0 to 4 to fixed English labels. Looking up any other code in the
 * SparseArray gives null.
 */
package app.api;

import android.util.SparseArray;

public final class ReportReasons {
    public static final SparseArray<String> reasons = new SparseArray<>();
    static {
        reasons.put(0, "Spam");
        reasons.put(1, "Unlawful");
        reasons.put(2, "Harassment");
        reasons.put(3, "Indecent");
        reasons.put(4, "Irrelevant");
    }

}
