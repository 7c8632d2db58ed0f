/*
 * Reads back every expunges row stored for an issue layout's library item, mirroring
 * ExpungeDbWriter's columns. Enum ordinals become constants again and the rects JSON becomes
 * LayoutRect lists. Returns null when the query gives no cursor, and an empty list when no rows
 * match.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.SqlQueryHelper;

import app.di.AppComponent3;

import app.article2.IssueLayout;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import library.MyLibraryItem;

import logging.Logger2;

public final class ExpungeLoader {
    @Nullable
    public static ArrayList<Expunge> loadExpunges(@NonNull IssueLayout layout) {
        MyLibraryItem libraryItem = layout.getIssue();
        SQLiteDatabase db = AppComponent3.current().databaseHelper.getWritableDatabase();

        // Selects all columns of the rows whose my_library_item_id matches the item's rowId, which
        // is passed as a bound argument.
        Cursor cursor = SqlQueryHelper.queryWithTiming(
                db,
                "expunges",
                null,
                "my_library_item_id = ?",
                new String[]{String.valueOf(libraryItem.rowId)},
                null
        );

        if (cursor == null) {
            return null;
        }

        // The TypeToken keeps the element type, so Gson builds LayoutRect objects instead of
        // generic maps; it is created once for all rows.
        Type type = new ExpungeListType().getType();
        ArrayList<Expunge> collection = new ArrayList<>();
        try {
            int col_my_library_item_id = cursor.getColumnIndex("my_library_item_id");
            int col_page_number = cursor.getColumnIndex("page_number");
            int col_label = cursor.getColumnIndex("label");
            int col_label_orientation = cursor.getColumnIndex("label_orientation");
            int col_font_name = cursor.getColumnIndex("font_name");
            int col_font_size = cursor.getColumnIndex("font_size");
            int col_font_color = cursor.getColumnIndex("font_color");
            int col_border_style = cursor.getColumnIndex("border_style");
            int col_border_thickness = cursor.getColumnIndex("border_thickness");
            int col_border_color = cursor.getColumnIndex("border_color");
            int col_fill_color = cursor.getColumnIndex("fill_color");
            int col_rects = cursor.getColumnIndex("rects");
            while (cursor.moveToNext()) {
                Expunge expunge = new Expunge();

                expunge.libraryItemId = cursor.getLong(col_my_library_item_id);
                expunge.pageNumber = cursor.getInt(col_page_number);
                expunge.label = cursor.getString(col_label);
                expunge.labelOrientation = cursor.getInt(col_label_orientation);
                expunge.fontName = cursor.getString(col_font_name);
                expunge.fontSize = cursor.getInt(col_font_size);
                expunge.fontColor = cursor.getInt(col_font_color);
                // The stored ordinal indexes values(), so 1 gives Solid. A number outside the enum
                // throws ArrayIndexOutOfBoundsException, which leaves the method after the cursor
                // is closed.
                expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(col_border_style)];
                expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(col_border_thickness)];
                expunge.borderColor = cursor.getInt(col_border_color);
                expunge.fillColor = cursor.getInt(col_fill_color);
                // A rects value that Gson cannot parse is logged, and the expunge is still added
                // with the empty list it was created with.
                try {
                    Gson gson = new Gson();
                    expunge.rects = gson.fromJson(cursor.getString(col_rects), type);
                } catch (Exception e) {
                    Logger2.logError(e);
                }

                collection.add(expunge);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return collection;
    }
}
