/*
 * Stores newspaper groups in the newspaper_group table and reads them back, mapping each row to a
 * CatalogItemState. The cids column holds the group's tags as a JSON array, written and parsed
 * with Gson.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.catalog.CatalogItemState;

import app.core.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class NewspaperGroupDao extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
            "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);",
    };

    public final DatabaseHelper database;

    public NewspaperGroupDao(DatabaseHelper database) {
        this.database = database;
    }

    /**
     * Reads every remaining row of the cursor. A null cursor yields an empty list, and a non-null
     * cursor is always closed, even if parsing throws.
     */
    public static ArrayList<CatalogItemState> readGroups(Cursor cursor) {
        ArrayList<CatalogItemState> result = new ArrayList<>();
        if (cursor != null) {
            try {

                int serviceIdIndex = cursor.getColumnIndex("service_id");
                int minItemsIndex = cursor.getColumnIndex("min_items");
                int nameIndex = cursor.getColumnIndex("name");

                int cidsIndex = cursor.getColumnIndex("cids");
                Gson gson = new Gson();


                while (cursor.moveToNext()) {
                    CatalogItemState group = new CatalogItemState();
                    // Columns map to fields as follows: service_id to updatedAt, min_items to
                    // version and name to title. insertGroup writes them back the same way.
                    group.updatedAt = cursor.getLong(serviceIdIndex);
                    group.version = cursor.getInt(minItemsIndex);
                    group.title = cursor.getString(nameIndex);

                    // Groups without any cids are skipped
                    String cids = cursor.getString(cidsIndex);
                    if (!TextUtils.isEmpty(cids)) {
                        // Gson parses the JSON into a raw List; for example, "[]" gives an empty
                        // list and the group is dropped, while ["a","b"] gives two tags and the
                        // group is kept.
                        group.tags = gson.fromJson(cids, List.class);
                        if (group.tags != null && !group.tags.isEmpty())
                            result.add(group);
                    }
                }


            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes one group through the helper's writable database.
     */
    public final void insertGroup(CatalogItemState group) {
        ContentValues values = new ContentValues();
        values.put("service_id", group.updatedAt);
        values.put("min_items", group.version);
        values.put("name", group.title);
        // Gson turns null tags into the text "null", which readGroups parses back to null and
        // therefore skips.
        values.put("cids", new Gson().toJson(group.tags));
        database.getWritableDatabase().insert("newspaper_group", null, values);
    }

}
