/*
 * Lists two notification sources, PUSH and LOCATION, and exposes them as a Kotlin EnumEntries list
 * that is built once from values().
 */
package app.permission;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationSource {
    PUSH,
    LOCATION;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    private NotificationSource() {
    }

    public static EnumEntries<NotificationSource> getEntries() {
        return ENTRIES;
    }
}
