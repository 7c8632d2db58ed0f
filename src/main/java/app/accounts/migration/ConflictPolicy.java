/*
 * Enum of three conflict policies, whose getEntries returns one EnumEntries list built once from
 * values().
 */
package app.accounts.migration;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ConflictPolicy {
    Skip,
    Overwrite,
    Merge;

    private static final EnumEntries<ConflictPolicy> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConflictPolicy> getEntries() {
        return $ENTRIES;
    }
}
