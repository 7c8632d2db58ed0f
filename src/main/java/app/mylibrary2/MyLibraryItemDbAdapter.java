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

    public static final DateFormatHolder dateFormatHolder = new DateFormatHolder();
    /**
     * This single shared formatter is used across calls without a per-thread copy, unlike
     * dateFormatHolder; it also formats in the default time zone despite the literal 'Z'.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Maps every persisted column of an item to a row; booleans stored as 1 or 0 read back as
     * integers.
     */
    public static ContentValues toContentValues(MyLibraryItem item) {
        ContentValues values = new ContentValues();

        values.put("issue_id", item.getIssueId());
        values.put("title", item.getTitle());
        values.put("pages_count", item.getPageCount());
        values.put("enable_smart", item.enableSmart);
        values.put("parent_name", item.parentName);
        values.put("country", item.getCountry());
        values.put("language", item.getLanguage());
        values.put("state", item.state.get());

        // license URLs are stored newline-separated
        StringBuilder licenseUrls = new StringBuilder();
        {
            boolean first = true;
            for (String licenseUrl : item.licenseUrls) {
                if (first) {
                    first = false;
                } else {
                    licenseUrls.append('\n');
                }
                licenseUrls.append(licenseUrl);
            }
        }
        values.put("license_urls", licenseUrls.toString());

        values.put("current_page_number", item.currentPageNumber);
        values.put("certificate", item.certificate);
        values.put("advice", item.advice ? 1 : 0);
        values.put("is_right_to_left", item.isRightToLeft() ? 1 : 0);
        values.put("message_id", item.getMessageId());

        DateFormat dateFormat = dateFormatHolder.get();
        // A missing download date is written as the current day, so the stored value is never
        // null.
        Date downloadDate = item.downloadDate != null ? item.downloadDate : new Date();
        values.put("download_date", dateFormat.format(downloadDate));

        Date expirationDate = item.expirationDate;
        // A missing expiration date becomes the fixed 2100-01-01, keeping the column non-null;
        // time of day comes from the current clock.
        if (expirationDate == null) {
            // 2100 year
            Calendar calendar = Calendar.getInstance();
            // Month is zero-based in Calendar, so 0 means January.
            calendar.set(2100, 0, 1);
            expirationDate = calendar.getTime();
        }
        values.put("expiration_date", isoDateFormat.format(expirationDate));
        values.put("prevent_cleanup", item.preventCleanup ? 1 : 0);

        values.put("service_name", item.getServiceName());
        values.put("sound_disabled", item.soundDisabled);
        values.put("layout_version", item.layoutVersion);
        values.put("language_support", item.languageSupport);

        values.put("is_opened", item.isOpened() ? 1 : 0);
        values.put("is_pelridor_disabled", item.isPelridorDisabled ? 1 : 0);

        values.put("is_bookmarks_restricted", item.isBookmarksRestricted ? 1 : 0);
        values.put("is_page_printing_disabled", item.isPagePrintingDisabled ? 1 : 0);
        values.put("is_article_printing_disabled", item.isArticlePrintingDisabled ? 1 : 0);

        values.put("is_comments_disabled", item.isCommentsDisabled ? 1 : 0);
        values.put("is_article_email_sharing_disabled", item.isArticleEmailSharingDisabled ? 1 : 0);
        values.put("is_diggit_disabled", item.isDiggitDisabled ? 1 : 0);
        values.put("is_delicious_disabled", item.isDeliciousDisabled ? 1 : 0);
        values.put("is_facebook_disabled", item.isFacebookDisabled ? 1 : 0);
        values.put("is_twitter_disabled", item.isTwitterDisabled ? 1 : 0);
        values.put("is_livejournal_disabled", item.isLivejournalDisabled ? 1 : 0);
        values.put("is_wordpress_disabled", item.isWordpressDisabled ? 1 : 0);
        values.put("is_evernote_disabled", item.isEvernoteDisabled ? 1 : 0);
        values.put("is_instapaper_disabled", item.isInstapaperDisabled ? 1 : 0);
        values.put("is_onenote_disabled", item.isOnenoteDisabled ? 1 : 0);

        values.put("is_translation_disabled", item.isTranslationDisabled ? 1 : 0);
        values.put("is_translation_disabled_by_publisher", item.isTranslationDisabledByPublisher ? 1 : 0);
        values.put("is_copy_article_disabled", item.isCopyArticleDisabled ? 1 : 0);
        values.put("is_vote_disabled", item.isVoteDisabled ? 1 : 0);

        values.put("enc_type", item.encType);
        // Always written as 0, so every insert or full update clears the tracked flag.
        values.put("is_tracked", 0);
        values.put("parent_cid", item.parentCid);
        values.put("supplement_name", item.supplementName);
        values.put("background_color", item.backgroundColor);

        values.put("width", item.getWidth());
        values.put("height", item.getHeight());

        values.put("message_date", item.messageDate);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.sentTime);
        // Stored as the enum ordinal, so reordering the enum constants changes the meaning of
        // existing rows.
        values.put("mylibrary_type", item.catalogType == null ? null : item.catalogType.ordinal());
        values.put("schedule", item.schedule);

        values.put("disable_feature1", item.disableFeature1);

        values.put("additional_raw_data", item.additionalRawData);
        values.put("is_sample_content", item.isSampleContent ? 1 : 0);
        values.put("renew_error", item.renewError ? 1 : 0);
        values.put("base_dir", item.baseDir == null ? null : item.baseDir.getAbsolutePath());

        return values;
    }

    /**
     * Does nothing if the database is unavailable; failures are logged and not rethrown.
     */
    public static void deleteItem(MyLibraryItem item) {
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;
        try {
            // The row id is concatenated into the where clause; it is a numeric value, not a bound
            // argument.
            database.delete("my_library_items", "ROWID = " + item.rowId, null);
        } catch (SQLiteException e) {
            n00.a_2.a_3 log = n00.a_2.a;
            log.n("MyLibraryItemDbAdapter");
            log.c("Deleting my library item with id = " + item.rowId + " from DB failed - " + e.getMessage());
        } catch (Exception e) {
            n00.a_2.a(e);
        }
    }

    /**
     * Returns the new row id, or -1 if the database is unavailable or the insert fails.
     */
    public static long insertItem(MyLibraryItem item) {
        ContentValues values = toContentValues(item);
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return -1;
        try {
            return database.insert("my_library_items", null, values);
        } catch (SQLiteException e) {
            n00.a_2.a_3 log = n00.a_2.a;
            log.n("MyLibraryItemDbAdapter");
            log.c("Inserting my library item into DB failed - %s", new Object[]{e.getMessage()});
        } catch (Exception e) {
            n00.a_2.a(e);
        }
        return -1;
    }

    /**
     * Rewrites every column from newValue, including defaults for null dates and is_tracked reset
     * to 0.
     */
    public static void updateItem(MyLibraryItem newValue) {
        ContentValues values = toContentValues(newValue);

        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;
        try {
            database.update("my_library_items", values, "ROWID = " + newValue.rowId, null);
        } catch (SQLiteException e) {
            n00.a_2.a_3 log = n00.a_2.a;
            log.n("MyLibraryItemDbAdapter");
            log.c("Updating my library item with id = " + newValue.rowId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            n00.a_2.a(e);
        }
    }

    /**
     * Needs a non-null downloadDate; unlike toContentValues, no fallback to the current date is
     * applied here.
     */
    public static void updateDownloadDate(MyLibraryItem newValue) {
        ContentValues values = new ContentValues();
        DateFormat dateFormat = dateFormatHolder.get();
        values.put("download_date", dateFormat.format(newValue.downloadDate));
        SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
        if (database == null)
            return;

        try {
            database.update("my_library_items", values, "ROWID = " + newValue.rowId, null);
        } catch (SQLiteException e) {
            n00.a_2.a_3 log = n00.a_2.a;
            log.n("MyLibraryItemDbAdapter");
            log.c("Updating my library item with id = " + newValue.rowId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            n00.a_2.a(e);
        }
    }

    /**
     * Has no null check on the database; a missing database ends up in the catch block instead of
     * returning early.
     */
    public static void updateDimensions(MyLibraryItem newValue) {
        ContentValues values = new ContentValues();
        values.put("width", newValue.getWidth());
        values.put("height", newValue.getHeight());

        try {
            SQLiteDatabase database = AppComponent3.current().databaseHelper.getDatabase();
            database.update("my_library_items", values, "ROWID = " + newValue.rowId, null);
        } catch (Throwable e) {
            n00.a_2.a(e);
        }
    }

    /**
     * Changes only the state column of the row with the given rowId.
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
            n00.a_2.a_3 log = n00.a_2.a;
            log.n("MyLibraryItemDbAdapter");
            log.c("Updating my library item with id = " + rowId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            n00.a_2.a(e);
        }
    }
}
