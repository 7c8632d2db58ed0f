/*
 * Lists the three feed kinds (issue, home feed and single article) and exposes them as a Kotlin
 * EnumEntries list built once from values().
 */
package app.article.model;

public enum FeedType {
    ISSUE(),
    HOME_FEED(),
    SINGLE_ARTICLE();

    private static final kotlin.enums.EnumEntries<FeedType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<FeedType> getEntries() {
        return entries;
    }
}
