/*
 * Two publication list kinds, the plain list and search results, with the fixed int values 0 and 1
 * returned by getValue, plus a Kotlin EnumEntries list built once from values().
 */
package app.editmode;

public enum PublicationType {
    Publications(0),
    PublicationsSearch(1);

    private static final kotlin.enums.EnumEntries<PublicationType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final int value;

    PublicationType(int value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<PublicationType> getEntries() {
        return entries;
    }

    public int getValue() {
        return value;
    }
}
