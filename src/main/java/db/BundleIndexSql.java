/*
 * Holds the SQL statements that index the newspaper-to-bundle link table by cid and by bundle_id,
 * for lookups in either direction.
 */
package db;

import app.db.SqlQueryHelper;

public final class BundleIndexSql extends SqlQueryHelper {

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"
    };
}
