/*
 * Defines three book listing flags and caches a Kotlin EnumEntries list, built once from values(),
 * which getEntries() returns.
 */
package app.booksearch;

import kotlin.enums.EnumEntries;

public enum BookFlag {
    featured,
    newreleases,
    justadded;

    private static final EnumEntries<BookFlag> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static EnumEntries<BookFlag> getEntries() {
        return ENTRIES;
    }
}
