/*
 * Fixed set of places an article can be opened from, with an entries list built once from values()
 * and then reused.
 */
package app.article3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ArticleOrigin> getEntries() {
        return $ENTRIES;
    }
}
