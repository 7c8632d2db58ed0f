package app.editmode;

/**
 * The integer values 0 and 1 are exposed through getValue and do not depend on declaration order.
 */
public enum PublicationType {
    Publications(0),
    PublicationsSearch(1);

    private static final enumentries.EnumEntryList<PublicationType> entries = enumsupport.EnumEntriesFactory.create(values());

    private final int value;

    PublicationType(int value) {
        this.value = value;
    }

    public static enumentries.EnumEntryList<PublicationType> getEntries() {
        return entries;
    }

    public int getValue() {
        return value;
    }
}
