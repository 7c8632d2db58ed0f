/*
 * Handles selection of a hotspot marker from the info window. It hides the marker's info window,
 * clears the controller's selected marker, and animates the catalog map to fit the marker's
 * south-west and north-east corners.
 */
package app.hotspot2

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.CameraUpdateFactory
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker
import dimens.DeviceUtils
import hotspot.ui.HotSpotMarkerController
import hotspot.ui2.HotSpotInfoWindow

class HotspotInfoWindow(view: View, private val infoWindowProvider: HotSpotMarkerController, private val mapFragment: CatalogFragment) : HotSpotInfoWindow(view, infoWindowProvider) {

    override fun selectMarker(hotSpotInfoMarker: HotSpotInfoMarker) {
        val marker = hotSpotInfoMarker.marker
        marker?.hideInfoWindow()
        infoWindowProvider.selectedMarker = null
        val swLatLng = hotSpotInfoMarker.southWest
        val neLatLng = hotSpotInfoMarker.northEast
        // The 40 dp padding matches the padding HotspotMapReadyCallback uses when it frames bounds
        // from arguments. If the fragment has no map yet, the camera does not move.
        val update = CameraUpdateFactory.newLatLngBounds(
                LatLngBounds(LatLng(swLatLng.latitude, swLatLng.longitude), LatLng(neLatLng.latitude, neLatLng.longitude)), DeviceUtils.dpToPx(40))
        this.mapFragment.map?.animateCamera(update)
    }
}
