/*
 * List entry of type 14 holding a title and a recommended status, whose id comes from the
 * inherited hash code, so it follows the object itself rather than its fields.
 */
package app.catalog.items2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class StatusItem implements ListItem {

    public String title;
    public RecommendedStatus status;

    @Override
    public long getItemId() {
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

    /**
     * Three states in declaration order, so ordinals run 0 for NotCompleted to 2 for Canceled.
     */
    public enum RecommendedStatus {
        NotCompleted, Completed, Canceled;

        /**
         * Built once from values() when the enum initializes and returned by every getEntries
         * call.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<RecommendedStatus> getEntries() {
            return $ENTRIES;
        }
    }
}
