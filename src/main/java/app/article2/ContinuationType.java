/*
 * Enumerates continuation kinds, each paired with a string value, where Unknown carries null;
 * getEntries returns a Kotlin EnumEntries list built from values().
 */
package app.article2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContinuationType {

    Continuation("continuation"),

    Unknown(null);

    public static EnumEntries<ContinuationType> getEntries() {
        return entries;
    }

    private final String value;

    private static final EnumEntries<ContinuationType> entries = EnumEntriesKt.enumEntries(ContinuationType.values());

    ContinuationType(final String value) {
        this.value = value;
    }

    public final String getValue(){ return value; }
}
