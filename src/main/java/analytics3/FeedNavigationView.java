/*
 * Contract for a view that switches the feed between downloads, home, a named section, settings
 * and a web page. FeedSection lists the feed's sections, each tied to a path-like screen name such
 * as /publications/magazines.
 */
package analytics3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface FeedNavigationView {
    void showDownloads();

    void showHome();

    void showSection(String section);

    void showSettings();

    void showWebPage(String url);

    public enum FeedSection {
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");
        
        /**
         * Built once from values(), so getEntries hands back the same read-only list without
         * copying the array each call.
         */
        private static final EnumEntries<FeedSection> entries = EnumEntriesKt.enumEntries(values());
        private final String screenName;

        public static EnumEntries<FeedSection> getEntries() {
            return entries;
        }

        FeedSection(String screenName) {
            this.screenName = screenName;
        }

        public final String getScreenName() {
            return this.screenName;
        }
    }
}
