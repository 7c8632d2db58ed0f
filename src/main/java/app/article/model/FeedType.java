package app.article.model;

/**
 * Kinds of feed, listed in declaration order by getEntries.
 */
public enum FeedType {
    ISSUE(),
    HOME_FEED(),
    SINGLE_ARTICLE();

    private static final enumentries.EnumEntryList<FeedType> entries = enumsupport.EnumEntriesFactory.create(values());

    public static enumentries.EnumEntryList<FeedType> getEntries() {
        return entries;
    }
}
