package app.catalog.view;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * Declaration order fixes the ordinals, so reordering changes any value that depends on them.
 */
public enum ViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.create(values());

    public static EnumEntries<ViewMode> getEntries() {
        return ViewMode.$ENTRIES;
    }
}
