package app.catalog.items2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class StatusItem implements ListItem {

    public String title;
    public Status2 status;

    @Override
    public long getItemId() {
        // The identity-based id is stable only for this object.
        return hashCode();
    }

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public String getTitle2() {
        return title;
    }

    public enum Status2 {
        NotCompleted, Completed, Canceled;

        /**
         * Entry list built once from values(), in declaration order.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Status2> getEntries() {
            return $ENTRIES;
        }
    }
}
