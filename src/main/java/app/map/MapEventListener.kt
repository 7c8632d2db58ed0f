package app.map

import app.hotspot2.CatalogFragment
import com.google.android.gms.maps.GoogleMap

/**
 * Reloads the hotspot map's hotspots for the region the camera shows once it comes to rest.
 */
class MapEventListener(private val fragment: CatalogFragment) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        fragment.loadHotSpots(fragment.map?.cameraPosition)
    }
}
