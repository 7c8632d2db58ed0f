/*
 * Maintains the newspapers_to_categories link table, which ties a newspaper cid to category names
 * for each service. Links are removed per service, added one at a time through ContentValues, or
 * added in bulk through a caller-owned InsertHelper, where one newspaper gets a row for its
 * category and another for every ancestor.
 */
package app.db;

import logging.Logger2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;


import com.evsanor.pressreader.android.core.catalog.Newspaper;

public final class CategoryLinkDao extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);",
    };

    public final void deleteByService(long serviceId, SQLiteDatabase database) {
        // serviceId is a long, so concatenating it gives a plain numeric where clause that removes
        // every link of that service.
        database.delete("newspapers_to_categories", "newspaper_service_id=" + serviceId, null);
    }

    public static void insertCategoryLink(SQLiteDatabase database, Long serviceId, String categoryName, Integer order, String cid) {
        ContentValues values = new ContentValues();
        values.put("newspaper_cid", cid);
        values.put("category_name", categoryName);
        values.put("newspaper_order", order);
        values.put("newspaper_service_id", serviceId);
        // Failures caught here are logged and swallowed, so the caller carries on with the next
        // link.
        try {
            database.insert("newspapers_to_categories", null, values);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    // Writes a row for the category and one for each of its ancestors
    public static void writeCategoryRow(DatabaseUtils.InsertHelper insertHelper, int SERVICE_ID_COLUMN, int NEWSPAPER_CID_COLUMN, int CATEGORY_NAME_COLUMN, int ORDER_COLUMN, Newspaper newspaper, Category category) {
        // The caller supplies this helper already bound to newspapers_to_categories with the four
        // column indexes resolved, and the caller also closes it.
        insertHelper.prepareForInsert();

        insertHelper.bind(SERVICE_ID_COLUMN, newspaper.serviceId);
        insertHelper.bind(NEWSPAPER_CID_COLUMN, newspaper.cid);
        insertHelper.bind(CATEGORY_NAME_COLUMN, category.name);
        // Each row takes the order of the category being written, so an ancestor row carries the
        // ancestor's own order; for example, B (order 3) under A (order 1) yields (cid, B, 3) and
        // then (cid, A, 1).
        insertHelper.bind(ORDER_COLUMN, category.order);

        insertHelper.execute();

        // Recursion stops at the first null parent, so the parent chain must end, and its length
        // sets how many rows are written.
        if (category.parent != null)
            writeCategoryRow(insertHelper, SERVICE_ID_COLUMN, NEWSPAPER_CID_COLUMN, CATEGORY_NAME_COLUMN, ORDER_COLUMN, newspaper, category.parent);
    }

}
