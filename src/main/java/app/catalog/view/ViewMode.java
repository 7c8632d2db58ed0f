/*
 * Lists the five catalog display modes; getEntries returns a Kotlin EnumEntries list built once
 * from values().
 */
package app.catalog.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ViewMode> getEntries() {
        return ViewMode.$ENTRIES;
    }
}
