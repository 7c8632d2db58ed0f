/*
 * Four startup states in declaration order, plus a Kotlin EnumEntries list that is built once from
 * values() and returned by getEntries.
 */
package app.main;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;



public enum StartupState {
    Loading,
    Authorization,
    GDPR,
    Closed;

    private static final EnumEntries<StartupState> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StartupState> getEntries() {
        return ENTRIES;
    }
}
