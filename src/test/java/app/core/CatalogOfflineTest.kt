package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.api.HostResolver
import app.catalog.CatalogManagers
import app.di.AppComponent3
import app.di.AppContext
import contentserver.ContentServer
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
        // The catalog managers are kept per process; an earlier test's (same service id, another
        // server's account) would stand in for this start's.
        CatalogManagers.managers.clear()
        val server = ContentServer.start(0)
        try {
            AppComponent3.current().userSettings.preferences.edit()
                .putString(HostResolver.SETTING, "http://" + server.host).commit()
            // The device account, as an earlier start registered it.
            val service = AppContext.current().getStatisticsProvider().getDefaultService()!!
            val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))

            val updater = CatalogManagers.getManager(service, false)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(updater.catalogLoading)
            assertFalse(server.requestTypes.contains("get-titles"))

            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
            assertFalse(server.requestTypes.contains("get-titles"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            val db = AppComponent3.current().databaseHelper.openDatabase()
            fun stored() = db.rawQuery("SELECT COUNT(*) FROM newspapers WHERE service_id=?", arrayOf(service.id.toString()))
                .use { it.moveToFirst(); it.getInt(0) }
            val end = System.currentTimeMillis() + 20_000
            while (stored() < server.catalog.titles.size && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertTrue(server.requestTypes.contains("get-titles"))
            assertEquals(server.catalog.titles.size, stored())
        } finally {
            server.stop()
        }
    }
}
