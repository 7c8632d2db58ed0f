/*
 * Builds prefix-search suggestions for a typed query from the suggestions FTS table. The query is
 * cleaned into words, each word gets a trailing *, and up to ten snippet terms are read. Terms are
 * cleaned the same way, and duplicates are dropped case-insensitively.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import app.api.SearchApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

/**
 * Suggestions loader
 */
public final class SuggestionLoader implements Callable {
    public final String query;
    public final int limit;
    public final SearchDatabase database;

    /**
     * Instantiates a new Suggestion loader.
     *
     * @param database the database
     * @param query    the query
     */
    public SuggestionLoader(final SearchDatabase database, final String query) {
        this.database = database;
        this.query = query;
        this.limit = 10;
    }

    @Override
    public final Object call() {
        String queryText = this.query;
        // A trailing space marks that the user has finished a word, which asks the snippet for one
        // more word.
        boolean end = (queryText != null
                && this.query.length() > 0
                && this.query.charAt(this.query.length() - 1) == '\u0020');

        // Every character that is not a letter, digit, underscore or whitespace is removed, so
        // quotes cannot reach the literal below. Runs of whitespace become single spaces.
        final String[] tokens = queryText
                .replaceAll("[^\\w\\d\\s]", "")
                .replaceAll("\\s+", "\u0020")
                .trim().split("\\s");

        int length = tokens.length;

        final StringBuilder bdr = new StringBuilder();
        // Each word becomes a prefix term. Example: "new yo" becomes "new* yo*" with length 2.
        for (int i = 0; i < length; i++) {
            bdr.append(tokens[i]);
            bdr.append("*");
            if (i < length - 1) {
                bdr.append("\u0020");
            }
        }

        if (end) {
            // Example: "new " gives "new*", with length raised from 1 to 2.
            length++;
        }

        queryText = bdr.toString();

        final ArrayList<SearchApi.SearchTerm> result = new ArrayList<>();
        // The check counts the added *, so "ab" ("ab*") is searched while "a" ("a*") or an empty
        // query ("*") returns an empty list.
        if (queryText.length() >= 3) {
            // snippet uses empty start, end and ellipsis markers, -1 to take text from any column,
            // and length as the number of tokens returned.
            final String sql = "SELECT DISTINCT (snippet(suggestions,'','','', -1, " + length
                    + ")) AS term FROM suggestions WHERE suggestions MATCH '" + queryText
                    + "' LIMIT " + this.limit + ";";
            // LIMIT is applied to rows before duplicates are removed, so fewer than ten terms can
            // be returned.
            final HashSet<String> seen = new HashSet<>();
            final Cursor cursor = this.database.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                final String term = cursor.getString(0)
                        .replaceAll("[^\\w\\d\\s]", "")
                        .replaceAll("\\s+", "\u0020")
                        .trim();
                // Empty terms are dropped, and for duplicates only the casing of the first term
                // seen is kept.
                if (!TextUtils.isEmpty(term) && !seen.contains(term.toLowerCase())) {
                    seen.add(term.toLowerCase());
                    result.add(new SearchApi.SearchTerm(term));
                }
            }
            cursor.close();
        }

        return result;
    }
}
