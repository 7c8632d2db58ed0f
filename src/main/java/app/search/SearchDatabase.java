/*
 * Keeps the app's full-text search index and search history in one writable SQLite database. The
 * constructor reads the existing table names and creates any missing FTS tables: an FTS4 article
 * index with the porter tokenizer, an FTS4 suggestions table with the simple tokenizer, an FTS4
 * history table, and an fts4aux view over suggestions. indexArticle writes each article to the
 * article index and to suggestions under the same rowid. deleteIssueIndex removes an issue's
 * suggestions before its index rows, because the docids come from those rows. query is a shared
 * helper that turns any result into string maps, and the loaders in this package use it.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseHelper;

import app.article2.Article;
import app.article2.TextBlock;
import app.article2.Issue;
import app.article2.IssueLayout;
import app.article2.IssuePage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import library.MyLibraryItem;

import logging.Logger2;

/**
 * Full-text search index and search history storage.
 */
public final class SearchDatabase {
    /**
     * Database instance
     */
    public final SQLiteDatabase database;

    /**
     * Instantiates a new search database and creates missing tables.
     *
     * @param databaseHelper the database helper
     */
    public SearchDatabase(final DatabaseHelper databaseHelper) {
        // All later statements, including the table creation below, run on this one connection.
        this.database = databaseHelper.getWritableDatabase();
        final HashSet<String> tables = new HashSet<>();
        // A limit of -1 makes query return every row, so every existing table name is collected.
        for (final HashMap<String, String> table : this.query
                (-1, "SELECT name FROM sqlite_master WHERE type = 'table'")) {
            tables.add(table.get("name"));
        }

        // Each table is created only when absent, so running the constructor again does not touch
        // existing data.
        if (!tables.contains("full_text_search")) {
            this.database.execSQL("" +
                    "CREATE VIRTUAL TABLE full_text_search USING FTS4 (" +
                    "issue_id TEXT NOT NULL," +
                    "issue_title TEXT NOT NULL," +
                    "issue_publish_date TEXT NOT NULL," +
                    "language_code TEXT," +
                    "article_id TEXT NOT NULL," +
                    "article_title TEXT," +
                    "article_subtitle TEXT," +
                    "article_annotation TEXT," +
                    "article_text TEXT, tokenize=porter);");
        }

        if (!tables.contains("suggestions")) {
            this.database.execSQL("" +
                    "CREATE VIRTUAL TABLE suggestions USING FTS4 (" +
                    "article_title TEXT," +
                    "article_text TEXT, tokenize=simple);");
        }

        if (!tables.contains("full_text_search_history")) {
            this.database.execSQL("" +
                    "CREATE VIRTUAL TABLE full_text_search_history USING FTS4 (" +
                    "history_text TEXT," +
                    "history_time LONG);");
        }

        // An fts4aux table exposes the term vocabulary of the suggestions table it names.
        if (!tables.contains("full_text_search_index")) {
            this.database.execSQL("" +
                    "CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    /**
     * Runs a query and returns its rows as column name to value maps.
     *
     * @param limit the maximum number of rows, or 0 or less for all
     * @param sql   the sql
     * @return the rows
     */
    public final ArrayList<HashMap<String, String>> query(final int limit, final String sql) {
        // The cursor is read row by row; its column names become the map keys of every row.
        final Cursor cursor = this.database.rawQuery(sql, null);
        final ArrayList<HashMap<String, String>> result = new ArrayList<>();
        final String[] names = cursor.getColumnNames();

        // A limit of 0 or less reads all rows; otherwise reading stops once the list holds limit
        // rows. Example: a limit of 5 against 20 matching rows returns the first 5.
        while ((limit <= 0 || limit > result.size()) && cursor.moveToNext()) {
            final HashMap<String, String> entry = new HashMap<>(names.length);
            for (int index = 0; index < names.length; index++) {
                final String value;
                switch (cursor.getType(index)) {
                    case Cursor.FIELD_TYPE_NULL:
                        // SQL NULL becomes the four-letter string "null", not Java null, so
                        // callers cannot tell it apart from that text.
                        value = "null";
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(index);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = String.valueOf(cursor.getFloat(index));
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        // Integers are read with getInt, so values are taken as int.
                        value = String.valueOf(cursor.getInt(index));
                        break;
                    default:
                        // Any other column type, such as a blob, ends the call with this
                        // exception.
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(index) + ")");
                }

                entry.put(names[index], value);
            }

            result.add(entry);
        }

        cursor.close();

        return result;
    }

    /**
     * Escape string.
     *
     * @param t the t
     * @return the string
     */
    public static String escape(final String t) {
        // replacements:
        // ' -> ''
        return t.replace("'", "''");
    }

    /**
     * Index article.
     *
     * @param article the article
     */
    public final void indexArticle(final Article article) {
        // The index row and the suggestion row are written with two statements on this same
        // connection, in that order.
        final SQLiteDatabase db = this.database;
        final StringBuilder sbText = new StringBuilder();
        final ArrayList<String> token;
        try {
            // If the text cannot be collected, the failure is logged and nothing is written for
            // this article.
            token = article.collectText(true, true, false);
        } catch (final Throwable t) {
            Logger2.log(t);
            return;
        }

        // The text pieces are joined without any separator between them.
        for (final String s : token) {
            sbText.append(s);
        }

        final Issue issue = article.issue;
        final String issueId = issue.getId();
        final TextBlock title = article.getHeadline(true);
        final TextBlock contributor = article.byline;
        final TextBlock subTitle = article.getCaption();

        // The publish date is stored as yyyy-MM-dd text, with Locale.US, so stored dates look the
        // same whatever the device locale.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            String sql = "REPLACE INTO full_text_search"
                    + "(issue_id, issue_title, issue_publish_date, language_code, "
                    + "article_id, article_title, article_subtitle, article_annotation, article_text)"
                    + " VALUES"
                    + "(?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // A missing headline, byline or caption is stored as an empty string. The byline goes
            // into article_subtitle and the caption into article_annotation.
            final String titleText = title == null ? "" : title.text;
            final String contributorText = contributor == null ? "" : contributor.text;
            final String subTitleText = subTitle == null ? "" : subTitle.text;
            final String bodyText = sbText.toString();

            // REPLACE INTO is an upsert on the row's unique keys.
            db.execSQL(sql, new Object[]{
                    String.valueOf(issueId),
                    issue.getTitle(),
                    dateFormat.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.sourceId),
                    titleText,
                    contributorText,
                    subTitleText,
                    bodyText});

            // suggestions
            sql = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            // docid is set to last_insert_rowid(), so this suggestion shares the rowid of the
            // index row written just above; deleteIssueIndex uses that link.
            db.execSQL(sql, new Object[]{titleText, bodyText});
        } catch (final Throwable t) {
            // A failure in either statement is logged, and the other statement's effect is not
            // undone.
            Logger2.log(t);
        }
    }

    /**
     * Index issue.
     *
     * @param myIssue the my issue
     */
    public final void indexIssue(final MyLibraryItem myIssue) {
        // Any failure while loading or walking the layout is logged and ends the walk; articles
        // already indexed stay in the index.
        try {
            final IssueLayout layout = IssueLayout.load(myIssue);
            final ArrayList<String> articleIds = new ArrayList<>();

            // The page count comes from getPages(false), while each page is fetched by position
            // with getPage.
            final int size = layout.getPages(false).size();
            for (int i = 0; i < size; i++) {
                final IssuePage page = layout.getPage(i);
                if (page != null && page.blocks != null) {
                    final int numBlocks = page.blocks.size();
                    for (int j = 0; j < numBlocks; j++) {
                        final Article article = page.blocks.get(j);
                        // Null entries, and pages without blocks, are skipped.
                        if (article == null) {
                            continue;
                        }

                        // An article whose name was already collected from an earlier article's
                        // hierarchy is skipped, so each story is indexed once per issue.
                        if (articleIds.contains(article.getName())) {
                            continue;
                        }

                        // The names of the whole hierarchy are recorded, but only the top article
                        // itself is passed to indexArticle.
                        for (final Article child : article.getHierarchy(true, true)) {
                            final String articleId = child.getName();
                            if (!articleIds.contains(articleId)) {
                                articleIds.add(articleId);
                            }
                        }

                        this.indexArticle(article);
                    }
                }
            }

        } catch (final Throwable t) {
            Logger2.log(t);
        }
    }

    /**
     * Delete issue index.
     *
     * @param issue the issue
     */
    public final void deleteIssueIndex(final MyLibraryItem issue) {
        final SQLiteDatabase db = this.database;
        try {
            // The id is used as a LIKE pattern. Without % or _ it matches the whole value,
            // ignoring ASCII case; if those characters appear, they act as wildcards.
            final String issueId = String.valueOf(issue.getIssueId());
            final Cursor c = db.rawQuery(
                    "SELECT docid from full_text_search WHERE issue_id LIKE ?", new String[]{issueId});

            // Suggestions are removed first, using the docids of the index rows that are deleted
            // below.
            while (c.moveToNext()) {
                db.execSQL("DELETE FROM suggestions WHERE docid = ?", new Object[]{c.getInt(0)});
            }
            c.close();

            // Failures are logged, and suggestions already deleted stay deleted.
            db.execSQL("DELETE FROM full_text_search WHERE issue_id LIKE ?", new Object[]{issueId});
        } catch (final Throwable t) {
            Logger2.log(t);
        }
    }
}
