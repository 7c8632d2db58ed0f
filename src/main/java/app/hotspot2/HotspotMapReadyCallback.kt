/*
 * Wires a ready GoogleMap into CatalogFragment. It stores the map, tries to show the user's
 * location, hides the built-in controls, and installs the marker, camera-idle and info window
 * handlers. It also builds the reusable info window and hooks up the screen's own location button
 * and search suggestions. The map is stored on the fragment first, because the later steps read it
 * from there. Last, one-shot launch arguments can frame given bounds and apply a search, after
 * which they are replaced by an empty Bundle.
 */
package app.hotspot2

import android.os.Bundle
import android.os.RemoteException
import android.view.View
import logging.Logger2
import app.map.MapEventListener
import app.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.hotspotmap.view.MapWrapperLayout
import dimens.DeviceUtils

class HotspotMapReadyCallback(
    private val view: View,
    private val fragment: CatalogFragment
)
    : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        val fragment = fragment
        val view = view


        val map: GoogleMap
        fragment.map = googleMap
        map = googleMap

        try {
            // Failures in this first setting (no location permission yet) are only logged.
            map.isMyLocationEnabled = true
        } catch (e: Throwable) {
            Logger2.error(e)
        }

        // The screen has its own location button (mapview_mylocation), so the map's controls are
        // turned off.
        val uiSettings: UiSettings? = fragment.map?.uiSettings
        uiSettings?.setMyLocationButtonEnabled(false)
        uiSettings?.setCompassEnabled(false)
        uiSettings?.setMapToolbarEnabled(false)

        fragment.map?.setOnMarkerClickListener(MapMarkerListener(fragment))

        fragment.map?.setOnCameraIdleListener(MapEventListener(fragment))

        fragment.loadLastKnownLocation()

        // The offset, 39 dp, is stored on the wrapper layout, which may be absent from the view.
        // In that case mapWrapper is null.
        val mapWrapperLayout = view.findViewById<MapWrapperLayout>(R.id.map_relative_layout)
        fragment.mapWrapper = mapWrapperLayout
        if (mapWrapperLayout != null) {
            mapWrapperLayout.map = fragment.map
            mapWrapperLayout.infoWindowOffset = DeviceUtils.dpToPx(39)
        }

        val activity = fragment.activity
        val inflater = activity?.layoutInflater
        // The window is inflated without a parent. A controller is built only when both the
        // activity and the hotspot model exist; otherwise hotSpotController is left unchanged.
        val infoWindowView = inflater?.inflate(R.layout.hotspotmap_infowindow, null)
        val controller = fragment.hotSpotModel
        if (controller != null && infoWindowView != null) {
            fragment.hotSpotController = HotspotInfoWindow(infoWindowView, controller, fragment)
        }

        fragment.map?.setInfoWindowAdapter(HotspotInfoWindowAdapter(fragment))

        val btnMyLocation = view.findViewById<View>(R.id.mapview_mylocation)
        // This button replaces the built-in location button that was disabled above.
        btnMyLocation.setOnClickListener(LocationClickListener(fragment))

        val mainActivity = fragment.activity
        if (mainActivity != null) {
            // Permission is requested only after setup, so the isMyLocationEnabled attempt at the
            // top runs before the user can grant it.
            PermissionHelper.requestMissingPermissions(mainActivity, "android.permission.ACCESS_FINE_LOCATION")
        }

        val searchView = fragment.searchView
        if (searchView != null) {
            searchView.setSuggestionAdapter(fragment.HotSpotSearchSource(fragment.searchView))
        }

        val arguments: Bundle? = fragment.arguments

        // Any non-empty arguments clear centerOnLocation, even when none of the keys below are
        // present.
        if (arguments != null && !arguments.isEmpty) {
            fragment.centerOnLocation = false
            try {

                var bounds: LatLngBounds? = null
                // All four corner keys are needed; with any one missing, the camera is not moved.
                if (arguments.containsKey("southWestLat")
                    && arguments.containsKey("southWestLng")
                    && arguments.containsKey("northEastLat")
                    && arguments.containsKey("northEastLng")
                ) {
                    bounds = LatLngBounds(
                        LatLng(arguments.getDouble("southWestLat"), arguments.getDouble("southWestLng")),
                        LatLng(arguments.getDouble("northEastLat"), arguments.getDouble("northEastLng"))
                    )
                    fragment.map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DeviceUtils.dpToPx(40)))
                }

                val search = arguments.getString("search")
                if (!search.isNullOrEmpty()) {
                    // Passing false sets the text without submitting the query.
                    fragment.searchView?.setQuery(search, false)

                    // Example: "cafe" with no bounds filters the hotspots right away. With bounds,
                    // "cafe" is only stored in searchPattern.
                    if (bounds == null) {
                        fragment.filterHotSpots(search)
                    } else {
                        fragment.searchPattern = search
                    }
                }
            } finally {
                // This runs even if building the bounds throws, for example when the south
                // latitude is above the north one. The arguments are emptied so a later onMapReady
                // does not apply them again, and the exception still propagates.
                fragment.arguments = Bundle()
            }
        }
    }
}
