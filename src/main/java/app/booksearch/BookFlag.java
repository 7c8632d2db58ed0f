package app.booksearch;

import gv.a_2;

/**
 * Constant names are lowercase, so name() yields them exactly as written.
 */
public enum BookFlag {
    featured,
    newreleases,
    justadded;

    /**
     * Built once from values(), so entry order follows declaration order.
     */
    private static final a_2<BookFlag> ENTRIES = h00.a_2.a(values());
    public static a_2<BookFlag> getEntries() {
        return ENTRIES;
    }
}
