package app.accounts.migration;

import enums.EnumEntries;

import enumsupport.EnumEntriesFactory;

/**
 * Order is fixed by values(); reordering changes ordinal-based behaviour and the entries list.
 */
public enum ConflictPolicy {
    Skip,
    Overwrite,
    Merge;

    /**
     * Built once from values() and shared by all callers of getEntries().
     */
    private static final EnumEntries<ConflictPolicy> $ENTRIES = EnumEntriesFactory.createEntries(values());

    public static EnumEntries<ConflictPolicy> getEntries() {
        return $ENTRIES;
    }
}
