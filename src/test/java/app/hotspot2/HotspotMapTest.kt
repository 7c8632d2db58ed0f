package app.hotspot2

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.widget.Toolbar
import app.di.AppComponent3
import app.library.OemOrderFragment
import app.payment.PaymentOptionsFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.search.SearchView
import contentserver.ContentServer
import android.view.inputmethod.EditorInfo
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The hotspot map, as a reader without a subscription finds it: a paid issue's payment options
 * offer to find free access nearby, which opens the map of the venues whose Wi-Fi gives the
 * papers; at the reader's location the venues around show as markers and in the list, and a venue
 * far away does not. The server's configuration for the app turns the map on (the app's own
 * switch needs Play services, which the host lacks).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HotspotMapTest {

    /**
     * The reader downtown (the phone's location known and allowed), the app started with the map
     * turned on by the server's configuration; a paid issue's payment options offer to find free
     * access, which opens the map; the reader taps the my-location button. [block] gets the map.
     */
    private fun withMapAtTheReader(block: (Main, CatalogFragment, ContentServer) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.6532; longitude = -79.3832 })

        // The configuration also leaves the channel feed's access mode empty, which keeps its value.
        AppStart.withMain(serve = { it.catalog.config["channel_feed_article_access_mode"] = ""; it.catalog.config["hotspot_map_enable"] = "true" }) { main, server ->
            AppStart.waitFor { AppComponent3.current().appConfiguration.navigationOptions.isHotSpotMapEnabled }
            val catalog = AppComponent3.current().bookDb
            AppStart.waitFor { catalog.findNewspaper(null, "d001")?.latestIssueDate != null }
            main.navigationController.openNewspaperDetails(main.getMainRouterFragment(), "d001", catalog.findNewspaper(null, "d001")!!.latestIssueDate)
            fun screens() = main.getMainRouterFragment()!!.getChildFragments()
            AppStart.waitFor { screens().filterIsInstance<OemOrderFragment>().lastOrNull()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
            AppStart.click(screens().filterIsInstance<OemOrderFragment>().last().requireView().findViewById(R.id.order_btn_ok))
            AppStart.waitFor { screens().any { it is PaymentOptionsFragment && "Monthly" in AppStart.texts(it.requireView()) } }

            // Find free access: the map opens; the reader taps the my-location button.
            AppStart.click(screens().filterIsInstance<PaymentOptionsFragment>().last().requireView().findViewById(R.id.product_find_access))
            AppStart.waitFor { screens().any { it is CatalogFragment && it.map != null } }
            val map = screens().filterIsInstance<CatalogFragment>().last()
            ReaderHost.laidOut(main)
            AppStart.click(map.requireView().findViewById(R.id.mapview_mylocation))
            AppStart.waitFor { map.hotSpotModel?.markers?.isNotEmpty() == true }
            block(main, map, server)
        }
    }

    private fun markers(map: CatalogFragment) = map.hotSpotModel!!.markers!!.map { it.marker?.title }

    @Test
    fun findFreeAccessShowsTheVenuesAroundTheReaderOnTheMap() = withMapAtTheReader { main, map, server ->
        assertEquals(listOf("Harbour Cafe", "Central Library"), markers(map))
        assertTrue(server.requestTypes.contains("SponsorshipManager/SearchMiroVikClusters"))
        // The list of the venues shown, from the list button.
        AppStart.click(map.requireView().findViewById(R.id.listview_switch))
        ReaderHost.laidOut(main)
        val texts = AppStart.texts(map.requireView())
        assertTrue(texts.toString(), "Harbour Cafe" in texts && "Central Library" in texts && "Waterfront Kiosk" !in texts)
    }

    /** A venue far away, searched by name on the map: the map moves to it and shows it alone. */
    @Test
    fun aVenueSearchedByNameShowsOnTheMap() = withMapAtTheReader { _, map, server ->
        val edit = map.requireView().findViewById<SearchView>(R.id.search)!!.getSearchEditText()
        edit.setText("kiosk")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor { markers(map) == listOf("Waterfront Kiosk") }
        assertTrue(server.requestTypes.contains("SponsorshipManager/SearchMiroVikClustersWithBounds"))
    }

    /** A search finding venues in two cities: the map fits them all in view and shows each. */
    @Test
    fun aSearchFindingVenuesApartShowsThemAll() = withMapAtTheReader { _, map, _ ->
        val edit = map.requireView().findViewById<SearchView>(R.id.search)!!.getSearchEditText()
        edit.setText("a")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor { markers(map) == listOf("Harbour Cafe", "Central Library", "Waterfront Kiosk") }
    }

    /** A search finding no venue: the list says so. */
    @Test
    fun aSearchFindingNoVenueSaysSoInTheList() = withMapAtTheReader { main, map, _ ->
        val edit = map.requireView().findViewById<SearchView>(R.id.search)!!.getSearchEditText()
        edit.setText("opera")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor { markers(map).isEmpty() }
        AppStart.click(map.requireView().findViewById(R.id.listview_switch))
        ReaderHost.laidOut(main)
        val texts = AppStart.texts(map.requireView())
        assertTrue(texts.toString(), "No hotspots here" in texts)
    }
}
