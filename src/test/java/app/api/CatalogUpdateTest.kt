package app.api

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.catalog.CatalogManagers
import app.di.AppComponent3
import app.handlers.AuthorizationManager2
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import app.events.CatalogItemsEvent
import reactive.ValueRelay

@RunWith(RobolectricTestRunner::class)
class CatalogUpdateTest {

    /**
     * As the main activity starts (Main.onCreate, MainStartupCallback): the device is authorized
     * with the content server, its account is kept in the services table, and the account's
     * catalog is fetched and stored in the app's database.
     */
    @Test
    fun deviceAccountAndCatalogAreFetchedAndStored() {
        val server = AppStart.startServer()
        try {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            var authorized: Service? = null
            // The start waits for this event on the app's event relay (MainStartupCallback).
            val catalogDone = ValueRelay.DEFAULT.flowOf(CatalogItemsEvent::class.java).test()
            val manager = AuthorizationManager2(activity, true)
            manager.resultListener = AuthorizationManager2.ResultListener { service, _ ->
                authorized = service
                CatalogManagers.getManager(AppComponent3.current().serviceManager.fallbackService, false)
            }
            manager.authorizeWithCode()

            // No external storage on this device: the user is asked to keep issues in internal memory.
            AppStart.waitFor { ShadowDialog.getLatestDialog() != null }
            val ask = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.btn_yes), ask.getButton(AlertDialog.BUTTON_POSITIVE).text)
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            val db = AppComponent3.current().databaseHelper.openDatabase()
            fun storedCids(serviceId: Long) =
                db.rawQuery("SELECT cid FROM newspapers WHERE service_id=?", arrayOf(serviceId.toString())).use { c ->
                    generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
                }
            AppStart.waitFor { catalogDone.valueCount() > 0 }

            val service = AppComponent3.current().serviceManager.fallbackService
            assertNotNull("the device account is kept", service)
            assertEquals(service!!.id, authorized!!.id)
            assertTrue(service.isDeviceAccount)
            db.rawQuery("SELECT name, activation_number FROM services", null).use { c ->
                assertEquals(1, c.count)
                c.moveToFirst()
                assertEquals(server.catalog.serviceName, c.getString(0))
                assertEquals(service.activationNumber, c.getString(1))
            }
            assertEquals(server.catalog.titles.keys, storedCids(service.id))
            // The latest issue of each title is kept with the catalog.
            db.rawQuery("SELECT COUNT(*) FROM newspapers WHERE service_id=? AND date_latest > 0", arrayOf(service.id.toString())).use { c ->
                c.moveToFirst()
                assertEquals(server.catalog.titles.size, c.getInt(0))
            }
            assertTrue(server.requestTypes.contains("user/getlatestreadissues"))
            db.rawQuery("SELECT title FROM newspapers WHERE cid='d001'", null).use { c ->
                c.moveToFirst()
                assertEquals(server.catalog.titles.getValue("d001").title, c.getString(0))
            }
        } finally {
            server.stop()
        }
    }
}
