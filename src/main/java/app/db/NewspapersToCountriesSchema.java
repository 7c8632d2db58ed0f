package app.db;

/**
 * Holds the index statements for the newspapers_to_countries table, one index per lookup column.
 */
public final class NewspapersToCountriesSchema extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);",
    };
}
