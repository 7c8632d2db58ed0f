/*
 * Holds the indexes of the newspapers_to_countries link table and clears its rows for one service.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

public final class NewspapersToCountriesSchema extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);",
    };

    /** Removes the country links of the given service's titles. */
    public final void deleteByServiceId(long serviceId, SQLiteDatabase database) {
        // The id is passed as a bound string argument instead of concatenated, so the selection
        // text stays the same for every service.
        database.delete("newspapers_to_countries", "newspaper_service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
