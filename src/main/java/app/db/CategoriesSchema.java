/*
 * Bulk-writes Category objects into the categories table and holds the index statement for that
 * table. One DatabaseUtils.InsertHelper is created per call, its column positions are looked up
 * once, and each category is then bound and executed in turn, so the whole batch reuses one
 * prepared insert.
 */
package app.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

import java.util.Collection;

public final class CategoriesSchema extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX categories_idx_by_name ON categories(name);",
    };

    /**
     * Inserts one row per category in iteration order. An empty collection writes nothing but
     * still opens and closes the helper, and no transaction is opened here.
     */
    public static void insertCategories(SQLiteDatabase database, Collection<Category> categories) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "categories");
        final int SERVICE_ID_COLUMN = insertHelper.getColumnIndex("service_id");
        final int ID_COLUMN = insertHelper.getColumnIndex("id");
        final int NAME_COLUMN = insertHelper.getColumnIndex("name");
        final int DISPLAY_NAME_COLUMN = insertHelper.getColumnIndex("display_name");
        final int SLUG_COLUMN = insertHelper.getColumnIndex("slug");
        final int PARENT_NAME_COLUMN = insertHelper.getColumnIndex("parent_name");
        final int ORDER_COLUMN = insertHelper.getColumnIndex("category_order");
        try {
            for (Category category : categories) {
                insertHelper.prepareForInsert();

                insertHelper.bind(SERVICE_ID_COLUMN, category.serviceId);
                insertHelper.bind(ID_COLUMN, category.categoryId);
                insertHelper.bind(NAME_COLUMN, category.name);
                insertHelper.bind(DISPLAY_NAME_COLUMN, category.displayName);
                insertHelper.bind(SLUG_COLUMN, category.slug);
                // Only the direct parent's name is stored, so a root category (parent null) gets a
                // NULL parent_name and deeper ancestors are not written.
                insertHelper.bind(PARENT_NAME_COLUMN, category.parent != null ? category.parent.name : null);
                insertHelper.bind(ORDER_COLUMN, category.order);

                insertHelper.execute();
            }
        } finally {
            // Closing in finally releases the prepared insert even when a bind or execute throws
            // partway through the batch.
            insertHelper.close();
        }
    }
}
