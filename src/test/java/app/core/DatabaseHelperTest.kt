/*
 * Exercises DatabaseHelper on a database named "test". One test inserts a newspapers row and reads
 * it back through the catalog's column list. The other inserts a services row and checks that its
 * id column equals the row id that insert returned. The helper is closed after each test.
 */
package app.core

import android.app.Application
import android.content.ContentValues
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseHelperTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own helper.
     */
    private val helper = DatabaseHelper(RuntimeEnvironment.getApplication(), "test")

    @After
    fun close() = helper.close()

    /** The catalog's stored state is read back by the columns the catalog task asks for. */
    @Test
    fun catalogRowsReadBackByTheColumnsTheCatalogTaskReads() {
        // database() returns a nullable handle, and the test fails here if it is null.
        val db = helper.database()!!
        db.insert("newspapers", null, ContentValues().apply {
            put("service_id", 7L)
            put("cid", "d001")
            put("date_latest", 1_700_000_000_000L)
            put("issue_version", 3)
            put("expunge_version", "2")
            put("radio_disabled", 1)
            put("layout_version", 4)
        })
        // The column list includes date_activated, which is not inserted and not checked. The
        // indexes used below follow this column order.
        db.query(
            "newspapers",
            arrayOf("cid", "date_latest", "date_activated", "issue_version", "expunge_version", "radio_disabled", "layout_version"),
            "service_id IN (7)", null, null, null, null
        ).use { c ->
            assertEquals(1, c.count)
            // The getters are positional: 0 is cid, 1 date_latest, 3 issue_version, 4
            // expunge_version (read as the text "2"), and 6 layout_version.
            c.moveToFirst()
            assertEquals("d001", c.getString(0))
            assertEquals(1_700_000_000_000L, c.getLong(1))
            assertEquals(3, c.getInt(3))
            assertEquals("2", c.getString(4))
            assertEquals(4, c.getInt(6))
        }
    }

    /** A service is stored with the row id the services cache reads as its id. */
    @Test
    fun servicesGetTheRowIdTheServiceCacheReadsAsId() {
        val db = helper.openDatabase()
        val rowId = db.insert("services", null, ContentValues().apply {
            put("name", "Content")
            put("activation_type", 1)
        })
        // Selecting by ROWID and reading id checks that the id column holds the same value insert
        // returned.
        db.rawQuery("SELECT id, name, activation_type FROM services WHERE ROWID=?", arrayOf(rowId.toString())).use { c ->
            c.moveToFirst()
            assertEquals(rowId, c.getLong(0))
            assertEquals("Content", c.getString(1))
        }
    }
}
