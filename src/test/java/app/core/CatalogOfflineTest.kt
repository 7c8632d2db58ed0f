/*
 * Checks that a catalog update started while the device reports no network makes no "get-titles"
 * request and tries again one minute later. The network state is set through Robolectric's
 * ConnectivityManager shadow. Time is advanced on the main looper, so the retry delay can be
 * measured in seconds. After the retry, the newspapers table must hold one row per catalog title
 * for the registered service.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.catalog.CatalogManagers
import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CatalogOfflineTest {

    /**
     * Without a network the catalog is not asked for; the update tries again a minute later and
     * then fetches and stores the catalog.
     */
    @Test
    fun anOfflineCatalogUpdateRetriesAMinuteLater() {
        val server = AppStart.startServer()
        try {
            val service = AppStart.registerDevice()!!
            // The shadow lets the test switch the reported network between disconnected and
            // connected.
            val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))

            val updater = CatalogManagers.getManager(service, false)
            shadowOf(Looper.getMainLooper()).idle()
            // While offline, the manager reports no load in progress and the server has seen no
            // catalog request.
            assertFalse(updater.catalogLoading)
            assertFalse(server.requestTypes.contains("get-titles"))

            // Restoring the network does not fetch by itself: at 59 s there is still no request,
            // and the extra 1 s reaches the 60 s retry.
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
            assertFalse(server.requestTypes.contains("get-titles"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            val db = AppComponent3.current().databaseHelper.openDatabase()
            // Counts only the rows stored for this service's id.
            fun stored() = db.rawQuery("SELECT COUNT(*) FROM newspapers WHERE service_id=?", arrayOf(service.id.toString()))
                .use { it.moveToFirst(); it.getInt(0) }
            // Fetching and storing finish outside the looper steps above, so the test polls until
            // the count reaches the catalog size.
            AppStart.waitFor { stored() >= server.catalog.titles.size }
            assertTrue(server.requestTypes.contains("get-titles"))
            // An exact match, so no title is stored twice.
            assertEquals(server.catalog.titles.size, stored())
        } finally {
            server.stop()
        }
    }
}
