/*
 * Builds a hot spot from JSON with one extra location under MoreLocations. It checks that
 * findMarker maps a map marker back to that nested HotSpotInfoMarker, and gives null for a marker
 * of no hot spot. It also checks that the directions listener starts a maps URI from the
 * controller's location to the coordinates of the marker in the clicked view's tag. Both markers
 * are added to the map before lookup so each has a marker to compare.
 */
package hotspot.ui

import android.app.Activity
import android.app.Application
import android.location.Location
import android.view.View
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotSpotMarkerControllerTest {

    @Test
    fun tappedMarkerOfAnotherLocationIsFoundAndItsDirectionsOpenTheMap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val hotspot = HotSpotInfoMarker(JsonParser.parseString(
            """{"Title":"Cafe","Lat":49.28,"Lng":-123.12,"Enable":true,"LocationsTotal":2,
               "MoreLocations":[{"Title":"Cafe West","Lat":49.3,"Lng":-123.1}]}""").asJsonObject)
        // The MoreLocations entry: Lat 49.3, Lng -123.1.
        val other = hotspot.moreLocations[0] as HotSpotInfoMarker
        val map = GoogleMap()
        hotspot.marker = map.addMarker(hotspot.markerOptions)
        other.marker = map.addMarker(other.markerOptions)
        val controller = object : HotSpotMarkerController(activity) {
            override fun onMarkerSelected(marker: HotSpotInfoMarker) {}
        }
        // Only the top-level hot spot is listed, so finding other shows the lookup reaches
        // moreLocations.
        controller.markers = listOf(hotspot)

        assertSame(other, controller.findMarker(other.marker))
        assertNull(controller.findMarker(map.addMarker(MarkerOptions())))

        controller.location = Location("gps").apply { latitude = 49.0; longitude = -123.0 }
        // saddr 49.0,-123.0 comes from location and daddr 49.3,-123.1 from the tag's marker.
        controller.directionsClickListener.onClick(View(activity).apply { tag = other })
        assertEquals("http://maps.google.com/maps?saddr=49.0,-123.0&daddr=49.3,-123.1",
            shadowOf(activity).nextStartedActivity.data.toString())
    }
}
