/*
 * Holds the index statement for the cid column of newspapers_latest_date.
 */
package app.db;

public final class LatestDateSchema extends SqlQueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);",
    };
}
