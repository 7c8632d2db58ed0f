package app.main;

import enumentries.EnumEntries;

import enumfactory.EnumEntriesFactory;

public enum StartupState {
    Loading,
    Authorization,
    GDPR,
    Closed;

    /**
     * Built once from values(), so it follows declaration order; reordering constants changes it.
     */
    private static final EnumEntries<StartupState> ENTRIES = EnumEntriesFactory.create(values());

    public static EnumEntries<StartupState> getEntries() {
        return ENTRIES;
    }
}
