/*
 * When the root element ends, replaces the library item's stored expunges with the ones the parser
 * collected. It inserts one expunges row per entry inside a single transaction.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import app.di.AppComponent3;

import app.expunge.ExpungeCleaner;

import com.google.gson.Gson;

import java.util.ArrayList;

import library.MyLibraryItem;

import logging.Logger2;

public final class ExpungeDbWriter implements EndElementListener {
    public final MyLibraryItem libraryItem;
    public final ExpungeParser parser;

    public ExpungeDbWriter(ExpungeParser parser, MyLibraryItem libraryItem) {
        this.parser = parser;
        this.libraryItem = libraryItem;
    }

    @Override
    public final void end() {
        ArrayList<Expunge> expunges = parser.expunges;
        // An empty parse returns here, so existing rows are kept rather than deleted with nothing
        // to replace them.
        if (expunges.isEmpty()) {
            return;
        }

        ExpungeCleaner.deleteExpunges(libraryItem);
        // One ContentValues is reused and cleared for each row, so no column carries over from the
        // previous expunge.
        ContentValues values = new ContentValues();
        SQLiteDatabase db = AppComponent3.current().databaseHelper.getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                for (Expunge expunge : expunges) {
                    values.clear();
                    values.put("my_library_item_id", expunge.libraryItemId);
                    values.put("page_number", expunge.pageNumber);
                    values.put("label", expunge.label);
                    values.put("label_orientation", expunge.labelOrientation);
                    values.put("font_name", expunge.fontName);
                    values.put("font_size", expunge.fontSize);
                    values.put("font_color", expunge.fontColor);
                    // Enums are stored as ordinals and read back by indexing values(), so
                    // reordering their constants changes what stored rows mean.
                    values.put("border_style", expunge.borderStyle.ordinal());
                    values.put("border_thickness", expunge.borderThickness.ordinal());
                    values.put("border_color", expunge.borderColor);
                    values.put("fill_color", expunge.fillColor);
                    // All rectangles of an expunge go into one text column as a JSON array.
                    values.put("rects", new Gson().toJson(expunge.rects));
                    db.insert("expunges", null, values);
                }
                // Reached only if every insert ran without throwing; otherwise endTransaction
                // rolls the batch back, and the exception is only logged.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logError(e);
            } finally {
                db.endTransaction();
            }
        }
    }
}
