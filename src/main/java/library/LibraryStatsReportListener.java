/*
 * Handles one report element: when status is "1" and its guid maps to a known issue, it marks that
 * issue's row in my_library_stats as reported. It then refreshes the item's lastOpened from the
 * stats store. guidToIssue links guids to issue ids.
 */
package library;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

import app.di.AppComponent3;
import logging.Logger2;
import app.mylibrary2.MyLibraryStatsDbAdapter;

public final class LibraryStatsReportListener implements StartElementListener {

    public final MyLibrary adapter;
    /**
     * Keys are UUIDs, so lookups use the parsed guid, not its text.
     */
    public final Map guidToIssue;

    public LibraryStatsReportListener(MyLibrary adapter, HashMap guidToIssue) {
        this.adapter = adapter;
        this.guidToIssue = guidToIssue;
    }

    @Override
    public final void start(Attributes attrs) {
        MyLibrary adapter = this.adapter;
        // Throws NullPointerException here if no library was given.
        adapter.getClass();
        String status = attrs.getValue("status");
        String guid = attrs.getValue("guid");
        // A guid that is not a valid UUID string throws IllegalArgumentException; a missing guid
        // skips the element.
        UUID guidUuid = guid != null? UUID.fromString(guid) : null;
        // Only status "1" counts; any other value or a missing status changes nothing.
        if (status != null && guidUuid != null && status.equals("1")) {
            String issueId = (String) guidToIssue.get(guidUuid);
            if (issueId != null) {
                ContentValues values = new ContentValues();
                values.put("reported", 1);
                AppComponent3 appComponent = AppComponent3.current();
                SQLiteDatabase db = appComponent.databaseHelper.getDatabase();
                // Without a database the update is skipped, but lastOpened below is still
                // refreshed.
                if (db != null) {
                    try {
                        db.update(
                                "my_library_stats",
                                values,
                                "issue_id=?",
                                new String[]{issueId}
                        );
                    } catch (SQLiteException e2) {
                        // SQL errors are logged under the MyLibraryStatsDbAdapter tag with the
                        // issue id, and other exceptions are logged plainly, so handling goes on.
                        Logger2.Tree logger = Logger2.logger;
                        logger.setTag("MyLibraryStatsDbAdapter");
                        logger.error(
                                e2,
                                "Updating statistics for issue " + issueId + " in DB failed"
                        );
                    } catch (Exception e) {
                        Logger2.log(e);
                    }
                }
                // Ids with no matching library item are skipped.
                MyLibraryItem item = adapter.findById(issueId);
                if (item != null) {
                    item.lastOpened = MyLibraryStatsDbAdapter.getOpenTime(issueId);
                }
            }
        }
    }

}
