/*
 * Reads up to five distinct search-history texts from SearchDatabase, newest first, and returns
 * them as a list of HistoryEntry objects. A non-empty query keeps only entries that match it, with
 * its last word used as a prefix.
 */
package app.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import logging.Logger2;

/**
 * History loader
 */
public final class HistoryLoader implements Callable {
    public final String query;
    public final int limit;
    public final SearchDatabase database;

    /**
     * Instantiates a new History loader.
     *
     * @param database instance of database
     * @param query    search query
     */
    public HistoryLoader(final SearchDatabase database, final String query) {
        this.database = database;
        this.query = query;
        this.limit = 5;
    }

    @Override
    public final Object call() {
        final ArrayList<HistoryEntry> result = new ArrayList<>();
        try {
            // Example: the query o'neil becomes MATCH 'o''neil*'. An empty or null query lists all
            // history, and group by collapses repeated texts into one row.
            final String sql = TextUtils.isEmpty(this.query)
                    ? "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC"
                    : "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '"
                    + SearchDatabase.escape(this.query)
                    + "*' group by history_text order by history_time DESC";
            // The limit of 5 is applied inside SearchDatabase.query, which stops reading rows once
            // five are collected.
            for (final HashMap<String, String> row : this.database.query(this.limit, sql)) {
                result.add(new HistoryEntry(row.get("history_text")));
            }
        } catch (final Throwable t) {
            // Errors are logged, and whatever entries were already added are still returned.
            Logger2.log(t);
        }
        return result;
    }
}
