/*
 * Creates and opens the app's SQLite file. The constructor picks the file name, and
 * SQLiteOpenHelper calls onCreate on the first open: that runs every CREATE TABLE in TABLES, then
 * the index statements each schema class supplies. Callers reach the connection through three
 * accessors: two let an open failure throw, while database() logs it and returns null. Separately,
 * the class keeps a list of change listeners, guarded by its own lock, which notifyDataChanged
 * runs on the caller's thread.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.LatestDateSchema;
import app.db.NewspaperGroupDao;
import app.db.NewspaperSupplementDao;
import app.db.NewspapersToCountriesSchema;
import db.BundleIndexSql;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the catalog of each service (titles, their countries, categories, groups,
 * supplements, editions, bundles and latest dates), the services themselves, the subscriptions,
 * and the personal library (items, pages, expunges, statistics, recent orders, articles and the
 * actions queued while offline). The tables are made on first open, with
 * the index statements each table's schema class keeps.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a new file gets
     * onCreate, and an older stored version gets onUpgrade.
     */
    public static final int VERSION = 1;

    /**
     * Run once each, in array order, on a new file only. Of these tables, only services and
     * subscriptions declare an AUTOINCREMENT primary key; the others declare no key, and none of
     * them declares an index or foreign key here.
     */
    static final String[] TABLES = {
            "CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display_name TEXT, client_name TEXT,"
                    + " url TEXT, application_url TEXT, user_name TEXT, activation_number TEXT, activation_type INTEGER,"
                    + " activation_id TEXT, online_view_url TEXT, logon_name TEXT, full_name TEXT, photo_url TEXT,"
                    + " account_number TEXT, user_info TEXT)",
            "CREATE TABLE newspapers (service_id INTEGER, cid TEXT, title TEXT, name TEXT, search_text TEXT, slug TEXT,"
                    + " alternative_names TEXT, type INTEGER, media TEXT, schedule TEXT, parent_cid TEXT, parent_name TEXT,"
                    + " supplement_name TEXT, regional_parent_cid TEXT, regional_parent_name TEXT, country_iso_code TEXT,"
                    + " language TEXT, language_iso_code TEXT, language_supported INTEGER, reading_allowed INTEGER,"
                    + " printing_allowed INTEGER, export_allowed INTEGER, enable_smart INTEGER, is_right_to_left INTEGER,"
                    + " subscribed INTEGER, is_favorite INTEGER, is_free INTEGER, radio_disabled INTEGER,"
                    + " image_background_color INTEGER, preview_width INTEGER, preview_height INTEGER, rate INTEGER,"
                    + " ratings_count INTEGER, has_position INTEGER, position INTEGER, title_is_featured INTEGER,"
                    + " featured_order_num INTEGER, order_num INTEGER, date_latest INTEGER, date_activated INTEGER,"
                    + " layout_version INTEGER, issue_version INTEGER, expunge_version TEXT)",
            "CREATE TABLE newspaper_supplement (service_id INTEGER, cid TEXT, parent_cid TEXT)",
            "CREATE TABLE newspaper_edition (service_id INTEGER, cid TEXT, parent_cid TEXT, order_num INTEGER)",
            "CREATE TABLE countries (service_id INTEGER, iso_code TEXT, name TEXT)",
            "CREATE TABLE categories (service_id INTEGER, id TEXT, name TEXT, display_name TEXT, slug TEXT,"
                    + " parent_name TEXT, category_order INTEGER)",
            "CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER, newspaper_cid TEXT,"
                    + " category_name TEXT, newspaper_order INTEGER)",
            "CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER, newspaper_cid TEXT,"
                    + " country_iso_code TEXT)",
            "CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)",
            "CREATE TABLE newspapers_latest_date (service_id INTEGER, cid TEXT, date_latest INTEGER,"
                    + " date_activated INTEGER)",
            "CREATE TABLE bundles (service_id INTEGER, bundle_id TEXT, data TEXT)",
            "CREATE TABLE newspapers_to_bundles (service_id INTEGER, bundle_id TEXT, cid TEXT)",
            "CREATE TABLE newspaper_radio (service_id INTEGER, issue_id TEXT, current_section INTEGER,"
                    + " current_article INTEGER, opened_articles TEXT)",
            "CREATE TABLE subscriptions (id INTEGER PRIMARY KEY AUTOINCREMENT, service_name TEXT, cid TEXT, title TEXT,"
                    + " country TEXT, language TEXT)",
            "CREATE TABLE my_library_items (issue_id TEXT, service_name TEXT, title TEXT, schedule TEXT,"
                    + " pages_count INTEGER, enable_smart INTEGER, parent_cid TEXT, parent_name TEXT, supplement_name TEXT,"
                    + " country TEXT, language TEXT, language_support INTEGER, state INTEGER, license_urls TEXT,"
                    + " current_page_number INTEGER, certificate TEXT, advice INTEGER, is_right_to_left INTEGER,"
                    + " message_id TEXT, message_date TEXT, sent_time TEXT, download_date TEXT, expiration_date TEXT,"
                    + " prevent_cleanup INTEGER, width INTEGER, height INTEGER, background_color INTEGER, base_dir TEXT,"
                    + " enc_type INTEGER, expunge_version TEXT, layout_version INTEGER, mylibrary_type INTEGER,"
                    + " renew_error TEXT, sound_disabled INTEGER, is_opened INTEGER, is_tracked INTEGER,"
                    + " is_sample_content INTEGER, additional_raw_data TEXT, disable_feature1 INTEGER,"
                    + " is_article_email_sharing_disabled INTEGER, is_article_printing_disabled INTEGER,"
                    + " is_bookmarks_restricted INTEGER, is_comments_disabled INTEGER, is_copy_article_disabled INTEGER,"
                    + " is_delicious_disabled INTEGER, is_diggit_disabled INTEGER, is_evernote_disabled INTEGER,"
                    + " is_facebook_disabled INTEGER, is_instapaper_disabled INTEGER, is_livejournal_disabled INTEGER,"
                    + " is_onenote_disabled INTEGER, is_page_printing_disabled INTEGER, is_pelridor_disabled INTEGER,"
                    + " is_translation_disabled INTEGER, is_translation_disabled_by_publisher INTEGER,"
                    + " is_twitter_disabled INTEGER, is_vote_disabled INTEGER, is_wordpress_disabled INTEGER)",
            "CREATE TABLE my_library_stats (issue_id TEXT, open_time INTEGER, reported INTEGER)",
            "CREATE TABLE my_library_recent_orders (service_id INTEGER, cid TEXT, issue_date TEXT, width INTEGER,"
                    + " height INTEGER)",
            "CREATE TABLE pages (my_library_item_id INTEGER, page_number INTEGER, page_name TEXT, section_name TEXT,"
                    + " width INTEGER, height INTEGER, zoom_scales TEXT)",
            "CREATE TABLE expunges (my_library_item_id INTEGER, page_number INTEGER, rects TEXT, label TEXT,"
                    + " label_orientation INTEGER, font_name TEXT, font_size REAL, font_color INTEGER, fill_color INTEGER,"
                    + " border_color INTEGER, border_style INTEGER, border_thickness REAL)",
            "CREATE TABLE issue_articles (cid TEXT, issue_id TEXT, article_id TEXT, article_json TEXT)",
            "CREATE TABLE articles (collection_id TEXT, article_id TEXT, article_json TEXT)",
            "CREATE TABLE offline_actions (service_id INTEGER, action_id TEXT, action_type INTEGER, action_data TEXT,"
                    + " action_on_item TEXT)",
    };

    public final Context context;
    /**
     * Guarded by synchronizing on the list itself, because listeners may be added and notified
     * from different threads.
     */
    private final List<Runnable> changeListeners = new ArrayList<>();

    /** The database is named after the app (AppConfig.databaseName, set at start). */
    public DatabaseHelper(Context context, String appName) {
        // A blank or null name falls back to "app": "news" opens news.db, and null or an empty
        // name opens app.db. The cursor factory is null, so the default one is used.
        super(context, (appName == null || appName.isEmpty() ? "app" : appName) + ".db", null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction. If a statement throws, it all rolls
        // back and the file stays unversioned, so the next open runs onCreate again.
        for (String statement : TABLES) {
            db.execSQL(statement);
        }
        // Indexes are created after every table exists, since each index statement refers to a
        // table made above.
        String[][] indexes = {
                NewspaperSupplementDao.indexStatements,
                NewspaperGroupDao.indexStatements,
                LatestDateSchema.indexStatements,
                NewspapersToCountriesSchema.indexStatements,
                BundleIndexSql.indexStatements,
        };
        // Runs each schema's statements in their own order, one schema after another in the order
        // of the array.
        for (String[] statements : indexes) {
            for (String statement : statements) {
                db.execSQL(statement);
            }
        }
    }

    /**
     * Called only when the file's stored version is below VERSION. With VERSION at 1, a file this
     * helper created never reaches it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The open database, for reading and writing. */
    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the file on first use and returns the same cached
        // connection afterwards. If the file can't be opened, the exception reaches the caller.
        return getWritableDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    /** The open database, or null when it can't be opened (the failure is logged). */
    public SQLiteDatabase database() {
        // Any exception from opening is logged and turned into null, so every caller of this
        // method must check for null.
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            Logger2.log(e);
            return null;
        }
    }

    public void addChangeListener(Runnable listener) {
        // A list, not a set: adding the same Runnable twice makes it run twice on each
        // notification.
        synchronized (changeListeners) {
            changeListeners.add(listener);
        }
    }

    /** Tells whoever follows the catalog that its tables changed. */
    public void notifyDataChanged() {
        List<Runnable> listeners;
        synchronized (changeListeners) {
            // The snapshot is taken under the lock and the listeners run outside it. A listener
            // may then add listeners without a ConcurrentModificationException, but ones added
            // during this call wait for the next notification.
            listeners = new ArrayList<>(changeListeners);
        }
        for (Runnable listener : listeners) {
            // Runs on the calling thread. An exception from one listener propagates to the caller
            // and skips the listeners after it.
            listener.run();
        }
    }
}
