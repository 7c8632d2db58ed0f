/*
 * Bulk-inserts Country objects into the countries table through one reused InsertHelper and holds
 * the iso_code index statement. Each country becomes one row of service_id, iso_code and name.
 */
package app.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Country;

import java.util.Collection;

public final class CountriesSchema extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);",
    };

    /**
     * Column indexes are looked up once before the loop, and an empty collection writes no rows.
     * No transaction is opened here.
     */
    public static void insertCountries(SQLiteDatabase database, Collection<Country> countries) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "countries");
        final int SERVICE_ID_COLUMN = insertHelper.getColumnIndex("service_id");
        final int ISO_CODE_COLUMN = insertHelper.getColumnIndex("iso_code");
        final int NAME_COLUMN = insertHelper.getColumnIndex("name");
        try {
            for (Country country : countries) {
                insertHelper.prepareForInsert();

                insertHelper.bind(SERVICE_ID_COLUMN, country.serviceId);
                insertHelper.bind(ISO_CODE_COLUMN, country.isoCode);
                insertHelper.bind(NAME_COLUMN, country.name);

                insertHelper.execute();
            }
        } finally {
            // Released in finally, so a failing execute still frees the prepared insert.
            insertHelper.close();
        }
    }
}
