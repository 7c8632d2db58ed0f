package app.hotspot2

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * A tap on a hotspot's marker selects that hotspot; markers the controller does not know are left
 * to the map.
 */
class MapMarkerListener(private val fragment: CatalogFragment) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        val controller = fragment.hotSpotModel ?: return false
        val hotspot = controller.findMarker(marker) ?: return false
        controller.onMarkerSelected(hotspot)
        return true
    }
}
