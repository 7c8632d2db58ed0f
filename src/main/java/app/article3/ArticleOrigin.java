package app.article3;

import kenums.EnumEntries;
import kenumsupport.EnumEntriesFactory;

/**
 * Where an article was opened from.
 */
public enum ArticleOrigin {
    PelriDor,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document;

    /**
     * Built once from values(), so the entries follow declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.create(values());

    public static EnumEntries<ArticleOrigin> getEntries() {
        return $ENTRIES;
    }
}
