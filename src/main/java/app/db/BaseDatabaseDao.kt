package app.db

import app.core.DatabaseHelper

/**
 * Holds the helper for queries; no methods of its own yet.
 */
class BaseDatabaseDao(val databaseHelper: DatabaseHelper): SqlQueryHelper() {

}
