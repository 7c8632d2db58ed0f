/*
 * Maps MyLibraryItem objects to rows of the my_library_items table and writes them through the
 * app-wide database from AppComponent3. toContentValues builds the full column set that insertItem
 * and updateItem write. updateDownloadDate, updateDimensions and updateState rewrite only a few
 * columns of the row chosen by its ROWID. Every write method catches and logs failures of its
 * database call instead of throwing. All but updateDimensions return quietly when getDatabase
 * yields null. Dates go through two shared formatters: a per-thread day format and an ISO-style
 * timestamp format guarded by a lock.
 */
package app.mylibrary2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.SqlQueryHelper;
import app.di.AppComponent3;
import library.MyLibraryItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MyLibraryItemDbAdapter extends SqlQueryHelper {

    /**
     * Per-thread day-precision format used for download_date; each thread that calls get()
     * receives its own instance.
     */
    public static final DateFormatHolder dateFormatHolder = new DateFormatHolder();
    /**
     * Single shared timestamp format for expiration_date; because SimpleDateFormat is not
     * thread-safe, its use in this class is wrapped in synchronized on this instance.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Builds the complete column set for one item and is used by both insertItem and updateItem.
     * Booleans are stored as 1 or 0 integers. A null startTime or publishDate is replaced by a
     * default, so both date columns are always filled.
     */
    public static ContentValues toContentValues(MyLibraryItem item) {
        ContentValues values = new ContentValues();

        values.put("issue_id", item.getIssueId());
        values.put("title", item.getTitle());
        values.put("pages_count", item.getPageCount());
        values.put("enable_smart", item.enableSmart2);
        values.put("parent_name", item.coverUrl);
        values.put("country", item.previewUrl);
        values.put("language", item.name);
        values.put("state", item.state.get());

        // license URLs are stored newline-separated
        StringBuilder licenseUrls = new StringBuilder();
        {
            // The first flag suppresses the separator before the first element, so a list of a and
            // b becomes a, newline, b, and an empty list becomes an empty string.
            boolean first = true;
            for (String licenseUrl : item.listeners) {
                if (first) {
                    first = false;
                } else {
                    licenseUrls.append('\n');
                }
                licenseUrls.append(licenseUrl);
            }
        }
        values.put("license_urls", licenseUrls.toString());

        values.put("current_page_number", item.currentPage);
        values.put("certificate", item.version);
        values.put("advice", item.isFreeFlag ? 1 : 0);
        values.put("is_right_to_left", item.isRightToLeft() ? 1 : 0);
        values.put("message_id", item.downloadId);

        // On a thread's first call, get() creates that thread's formatter through
        // DateFormatHolder.initialValue.
        DateFormat dateFormat = dateFormatHolder.get();
        // A missing startTime falls back to the current moment, so the row records when it was
        // written.
        Date downloadDate = item.startTime != null ? item.startTime : new Date();
        values.put("download_date", dateFormat.format(downloadDate));

        Date expirationDate = item.publishDate;
        if (expirationDate == null) {
            // 2100 year
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so 0 is January; only year, month and day are set,
            // so the time-of-day fields keep the current values.
            calendar.set(2100, 0, 1);
            expirationDate = calendar.getTime();
        }
        String expirationDateValue;
        // The lock stops concurrent callers from corrupting the shared formatter's internal
        // Calendar state.
        synchronized (isoDateFormat) {
            expirationDateValue = isoDateFormat.format(expirationDate);
        }
        values.put("expiration_date", expirationDateValue);
        values.put("prevent_cleanup", item.isDownloadPaused ? 1 : 0);

        values.put("service_name", item.getServiceName());
        values.put("sound_disabled", item.flags);
        values.put("layout_version", item.pageTotal);
        values.put("language_support", item.radioMode);

        values.put("is_opened", item.isSponsoredFlag ? 1 : 0);
        values.put("is_pelridor_disabled", item.isCached ? 1 : 0);

        values.put("is_bookmarks_restricted", item.isReadable ? 1 : 0);
        values.put("is_page_printing_disabled", item.isPrivate ? 1 : 0);
        values.put("is_article_printing_disabled", item.isFavorite ? 1 : 0);

        values.put("is_comments_disabled", item.isPlaceholder ? 1 : 0);
        values.put("is_article_email_sharing_disabled", item.hasLayout ? 1 : 0);
        values.put("is_diggit_disabled", item.hasCover ? 1 : 0);
        values.put("is_delicious_disabled", item.hasPages ? 1 : 0);
        values.put("is_facebook_disabled", item.hasPdf ? 1 : 0);
        values.put("is_twitter_disabled", item.hasSmallPages ? 1 : 0);
        values.put("is_livejournal_disabled", item.hasThumbnail ? 1 : 0);
        values.put("is_wordpress_disabled", item.hasZooms ? 1 : 0);
        values.put("is_evernote_disabled", item.isHidden ? 1 : 0);
        values.put("is_instapaper_disabled", item.hasMasthead ? 1 : 0);
        values.put("is_onenote_disabled", item.isLocked ? 1 : 0);

        values.put("is_translation_disabled", item.isPinned ? 1 : 0);
        values.put("is_translation_disabled_by_publisher", item.isNew ? 1 : 0);
        values.put("is_copy_article_disabled", item.isArchived ? 1 : 0);
        values.put("is_vote_disabled", item.enableSmart ? 1 : 0);

        values.put("enc_type", item.storageMode);
        // is_tracked is always written as 0, so an updateItem call resets it as well.
        values.put("is_tracked", 0);
        values.put("parent_cid", item.parentCid);
        values.put("supplement_name", item.supplementName);
        values.put("background_color", item.sortMode);

        values.put("width", item.getWidth());
        values.put("height", item.getHeight());

        values.put("message_date", item.lastReadTime);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.lastSyncTime);
        // The enum is stored by its ordinal, so reordering its constants changes the meaning of
        // values already stored; a null type stays NULL in the column.
        values.put("mylibrary_type", item.catalogType == null ? null : item.catalogType.ordinal());
        values.put("schedule", item.schedule);

        values.put("disable_feature1", item.disableFeature1);

        values.put("additional_raw_data", item.additionalRawData);
        values.put("is_sample_content", item.isSubscribedFlag ? 1 : 0);
        values.put("renew_error", item.subscriptionInvalid ? 1 : 0);
        // Only the absolute path of customDir is stored, or NULL when none is set.
        values.put("base_dir", item.customDir == null ? null : item.customDir.getAbsolutePath());

        return values;
    }

    /**
     * Removes the row whose ROWID equals item.rowId; nothing is thrown to the caller.
     */
    public static void deleteItem(MyLibraryItem item) {
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;
        try {
            database.delete("my_library_items", "ROWID = " + item.rowId, null);
        } catch (SQLiteException e) {
            // SQLite failures go to the tagged Logger2 tree together with the row id; any other
            // exception falls through to Timber.
            logging.Logger2.Tree log = logging.Logger2.tree;
            log.tag("MyLibraryItemDbAdapter");
            log.e("Deleting my library item with id = " + item.rowId + " from DB failed - " + e.getMessage());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Returns the new row's ID from SQLiteDatabase.insert, or -1 when no database is available or
     * the insert throws; insert itself also reports a failed insert as -1. The item's rowId is not
     * set here, so the caller must keep the returned value.
     */
    public static long insertItem(MyLibraryItem item) {
        // The values are built before the database is fetched and outside the try, so an exception
        // while mapping the item reaches the caller instead of being logged.
        ContentValues values = toContentValues(item);
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return -1;
        try {
            return database.insert("my_library_items", null, values);
        } catch (SQLiteException e) {
            logging.Logger2.Tree log = logging.Logger2.tree;
            log.tag("MyLibraryItemDbAdapter");
            log.e("Inserting my library item into DB failed - %s", new Object[]{e.getMessage()});
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        return -1;
    }

    /**
     * Overwrites every mapped column of the row that matches newValue.rowId; if no row has that
     * id, the update changes nothing and raises no error.
     */
    public static void updateItem(MyLibraryItem newValue) {
        ContentValues values = toContentValues(newValue);

        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;
        try {
            database.update("my_library_items", values, "ROWID = " + newValue.rowId, null);
        } catch (SQLiteException e) {
            logging.Logger2.Tree log = logging.Logger2.tree;
            log.tag("MyLibraryItemDbAdapter");
            log.e("Updating my library item with id = " + newValue.rowId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Rewrites only download_date. startTime is formatted directly, so unlike toContentValues
     * there is no fallback to the current time and startTime must be set.
     */
    public static void updateDownloadDate(MyLibraryItem newValue) {
        ContentValues values = new ContentValues();
        DateFormat dateFormat = dateFormatHolder.get();
        values.put("download_date", dateFormat.format(newValue.startTime));
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;

        try {
            database.update("my_library_items", values, "ROWID = " + newValue.rowId, null);
        } catch (SQLiteException e) {
            logging.Logger2.Tree log = logging.Logger2.tree;
            log.tag("MyLibraryItemDbAdapter");
            log.e("Updating my library item with id = " + newValue.rowId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Rewrites only width and height. The database lookup sits inside a try that catches
     * Throwable, so any failure, including a missing database, is logged to Timber rather than
     * thrown.
     */
    public static void updateDimensions(MyLibraryItem newValue) {
        ContentValues values = new ContentValues();
        values.put("width", newValue.getWidth());
        values.put("height", newValue.getHeight());

        try {
            SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
            database.update("my_library_items", values, "ROWID = " + newValue.rowId, null);
        } catch (Throwable e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Sets only the state column of the row with the given ROWID, so the caller needs no
     * MyLibraryItem.
     */
    public static void updateState(int state, long rowId) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;
        try {
            database.update("my_library_items", values, "ROWID = " + rowId, null);
        } catch (SQLiteException e) {
            logging.Logger2.Tree log = logging.Logger2.tree;
            log.tag("MyLibraryItemDbAdapter");
            log.e("Updating my library item with id = " + rowId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
