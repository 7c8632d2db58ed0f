package app.hotspot2

import android.os.Bundle
import android.os.RemoteException
import android.view.View
import app.log.Logger2
import app.map.MapEventListener
import app.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.hotspotmap.view.MapWrapperLayout
import dimens.DeviceUtils

class HotspotMapReadyCallback(
    private val view: View,
    private val fragment: CatalogFragment
)
    : ta.c_2 {

    /**
     * Configures the freshly ready map: listeners, UI settings, info window, location button and
     * any initial viewport passed in arguments.
     */
    override fun a(googleMap: ta.a_2) {
        val fragment = fragment
        val view = view


        val map: ta.a_2
        fragment.map = googleMap
        map = googleMap

        try {
            // Failures in this first setting are only logged; the later remote calls rethrow as
            // RuntimeRemoteException.
            try {
                map.a.F1(true)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } catch (e: Throwable) {
            Logger2.error(e)
        }

        fragment.map?.b(PageViewFactory(fragment))

        // Lazily create the map's UI settings object
        val uiSettings: ta.f_2? = fragment.map?.let { mapInstance ->
            try {
                // Created once and cached on the map, so later calls reuse the same object.
                if (mapInstance.b == null) {
                    mapInstance.b = ta.f_2(mapInstance.a.e1())
                }
                mapInstance.b
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        if (uiSettings != null) {
            try {
                uiSettings.a.T1()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        if (uiSettings != null) {
            try {
                uiSettings.a.E0()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        if (uiSettings != null) {
            try {
                uiSettings.a.O()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        fragment.map?.let { mapInstance ->
            val listener = com.google.firebase.messaging.t_2(fragment)
            try {
                mapInstance.a.l1(ta.s_2(listener))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        fragment.map?.let { mapInstance ->
            val listener = MapMarkerListener(fragment)
            try {
                mapInstance.a.l0(ta.g_2(listener))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        fragment.map?.let { mapInstance ->
            val listener = MapEventListener(fragment)
            try {
                mapInstance.a.h0(ta.r_2(listener))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        // Runs after all listeners are attached.
        fragment.setupMap()

        val mapWrapperLayout = view.findViewById<MapWrapperLayout>(R.id.map_relative_layout)
        fragment.mapLayout = mapWrapperLayout
        if (mapWrapperLayout != null) {
            mapWrapperLayout.map = fragment.map
            mapWrapperLayout.infoWindowOffset = DeviceUtils.dpToPx(39)
        }

        val activity = fragment.activity
        val inflater = activity?.layoutInflater
        // Inflated with no parent; the info window adapter hands this view to the map itself.
        val infoWindowView = inflater?.inflate(R.layout.hotspotmap_infowindow, null)
        val controller = fragment.markerController
        // No info window is built without a marker controller, and the adapter then shows nothing.
        if (controller != null && infoWindowView != null) {
            fragment.infoWindow = HotspotInfoWindow(infoWindowView, controller, fragment)
        }

        fragment.map?.let { mapInstance ->
            val adapter = HotspotInfoWindowAdapter(fragment)
            try {
                mapInstance.a.i1(ta.p_2(adapter))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        val btnMyLocation = view.findViewById<View>(R.id.mapview_mylocation)
        btnMyLocation.setOnClickListener(LocationClickListener(fragment))

        val mainActivity = fragment.activity
        if (mainActivity != null) {
            PermissionHelper.requestMissingPermissions(mainActivity, "android.permission.ACCESS_FINE_LOCATION")
        }

        val searchView = fragment.searchView
        if (searchView != null) {
            searchView.setSuggestionAdapter(fragment.SuggestionAdapter(fragment.searchView))
        }

        val arguments: Bundle? = fragment.arguments

        if (arguments != null && !arguments.isEmpty) {
            // Initial positioning from arguments is applied without animation.
            fragment.animate = false
            try {

                var bounds: LatLngBounds? = null
                if (arguments.containsKey("southWestLat")
                    && arguments.containsKey("southWestLng")
                    && arguments.containsKey("northEastLat")
                    && arguments.containsKey("northEastLng")
                ) {
                    bounds = LatLngBounds(
                        LatLng(arguments.getDouble("southWestLat"), arguments.getDouble("southWestLng")),
                        LatLng(arguments.getDouble("northEastLat"), arguments.getDouble("northEastLng"))
                    )
                    // Bounds are used only when all four corner values are present; 40 dp is the
                    // padding around them.
                    fragment.map?.a(di.c_2.d(bounds, DeviceUtils.dpToPx(40)))
                }

                val search = arguments.getString("search")
                if (!search.isNullOrEmpty()) {
                    fragment.searchView?.setQuery(search, false)

                    fragment.searchText = search
                    // A search runs only when no bounds were given, so explicit bounds keep their
                    // viewport.
                    if (bounds == null) {
                        fragment.searchFor(search)
                    }
                }
            } finally {
                // Arguments are cleared even on failure so the initial viewport and search are not
                // replayed when the map is ready again.
                fragment.arguments = Bundle()
            }
        }
    }
}
