package app.mirovik

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import app.di.AppContext
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer
import contentserver.Hotspots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/**
 * A reader at a venue: the phone is on the venue's Wi-Fi, the app's hotspot status names the
 * access point to the content server, which knows it as a hotspot; the home shows the hotspot
 * button and the app prepares the venue's welcome popup, and the store shows the venue's banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HotspotWelcomeTest {

    /** The phone on the first venue's Wi-Fi, the app started and its hotspot status known: [block]. */
    private fun atTheVenue(block: (Main, ContentServer, Hotspots.Venue) -> Unit) = AppStart.withMain(serve = { server ->
        // The phone is on the venue's Wi-Fi.
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setBSSID(server.hotspots.venues[0].mac)
        shadowOf(wifi).setSSID("Harbour Cafe Guest")
        shadowOf(application.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
    }) { main, server ->
        AppStart.waitForHotspotStatus()
        block(main, server, server.hotspots.venues[0])
    }

    @Test
    fun onAVenuesWifiTheAppWelcomesTheReader() = atTheVenue { main, server, venue ->
        // The server knew the access point as the venue's: the status names the venue.
        val status = AppContext.current().searchProvider.currentResult
        assertTrue(server.requestTypes.contains("get-hotspot-status"))
        assertTrue(status.isActive)
        assertEquals(venue.id, status.key)
        assertEquals(venue.name, status.title)
        // The home shows the hotspot button, and the venue's welcome popup is on its way
        // (its page is the online view's, which Robolectric's web view does not load).
        AppStart.waitFor(5_000) { main.findViewById<View>(R.id.hotSpot)?.isShown == true }
        assertTrue(main.findViewById<View>(R.id.hotSpot)!!.isShown)
        assertNotNull(main.mirovikPopupPresenter.welcomeDialog)
    }

    /** The store (the Browse tab) opens with the venue's co-branding banner at its top. */
    @Test
    fun onAVenuesWifiTheStoreShowsTheVenuesBanner() = atTheVenue { main, server, venue ->
        AppStart.openTab(main, "Browse")
        AppStart.waitFor { venue.bannerText in AppStart.texts(main) }
        assertTrue(server.requestTypes.contains("SponsorshipManager/GetDalravan"))
        // The store's featured venue page is asked once: its answer (this server has none) asks
        // for it no more.
        AppStart.waitFor { "catalog/v1/featured/hotspot" in server.requestTypes }
        assertEquals(1, server.requestTypes.count { it == "catalog/v1/featured/hotspot" })
        // Only this venue's banner: no other venue's.
        assertTrue(server.hotspots.venues.drop(1).none { it.bannerText in AppStart.texts(main) })
    }
}
