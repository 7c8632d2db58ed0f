/*
 * Two article display modes. The entries list is built once from values() and getEntries returns
 * that same list.
 */
package app.mirovik.presenter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArticleViewMode {
    TEXT_VIEW,
    ARTICLE_DETAILS;

    private static final EnumEntries<ArticleViewMode> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ArticleViewMode> getEntries() {
        return entries;
    }
}
