/*
 * Two sort orders, Relevance and Date, also exposed as Kotlin EnumEntries built once from
 * values().
 */
package app.api;

public enum SortOrder {
    Relevance,
    Date;

    private static final kotlin.enums.EnumEntries<SortOrder> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SortOrder> getEntries() {
        return entries;
    }
}
