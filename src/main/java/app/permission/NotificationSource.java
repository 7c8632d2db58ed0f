package app.permission;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

public enum NotificationSource {
    PUSH,
    LOCATION;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesFactory.create(values());

    private NotificationSource() {
    }

    public static EnumEntries<NotificationSource> getEntries() {
        return ENTRIES;
    }
}
