/*
 * Stores one reading session as a row in the reading_map_sta table, running as a thread-pool task.
 * The session type goes into the type column. Each event is turned into JSON, and all of them are
 * joined into one JSON array string in the message column.
 */
package app.tracking;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import analytics4.ReadingEvent;
import analytics4.ReadingSession;

import app.core.ThreadPool;
import app.di.AppComponent3;

import com.google.gson.JsonArray;

import java.util.Iterator;

import logging.Logger2;

public final class ReadingMapStatsWriter extends ThreadPool.CancellableTask {
    public final StatisticsSender owner;
    public final ReadingSession stats;

    public ReadingMapStatsWriter(StatisticsSender statisticsSender, ReadingSession readingSession) {
        this.owner = statisticsSender;
        this.stats = readingSession;
    }

    @Override
    public final void run() {
        int i;
        String message;
        SQLiteDatabase sQLiteDatabase;
        StatisticsSender statisticsSender = this.owner;
        ReadingSession readingSession = this.stats;
        statisticsSender.getClass();
        i = readingSession.type;
        JsonArray jsonArray = new JsonArray();
        // An empty event list still writes a row, with the message "[]".
        Iterator<ReadingEvent> it = readingSession.events.iterator();
        while (it.hasNext()) {
            jsonArray.add(it.next().toJson());
        }
        message = jsonArray.toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Integer.valueOf(i));
        contentValues.put("message", message);
        // With no database available, the row is dropped without any log. Insert errors are logged
        // rather than rethrown.
        sQLiteDatabase = AppComponent3.current().databaseHelper.getDatabase();
        if (sQLiteDatabase != null) {
            try {
                sQLiteDatabase.insert("reading_map_sta", null, contentValues);
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
    }
}
