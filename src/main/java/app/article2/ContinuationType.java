package app.article2;

import app.util.EnumEntries;
import app.util.EnumEntriesFactory;

/**
 * Maps a raw continuation string to a type; Unknown has a null value.
 */
public enum ContinuationType {

    Continuation("continuation"),

    Unknown(null);

    public static EnumEntries<ContinuationType> getEntries() {
        return entries;
    }

    private final String value;

    private static final EnumEntries<ContinuationType> entries = EnumEntriesFactory.of(ContinuationType.values());

    ContinuationType(final String value) {
        this.value = value;
    }

    public final String getValue(){ return value; }
}
