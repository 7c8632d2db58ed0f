/*
 * Data access object bound to a DatabaseHelper, with SqlQueryHelper's inherited behaviour and no
 * members of its own.
 */
package app.db

import app.core.DatabaseHelper

class DownloadDao(val databaseHelper: DatabaseHelper): SqlQueryHelper() {

}
