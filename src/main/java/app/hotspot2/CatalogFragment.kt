/*
 * Shows hotspots on a Google map next to a sliding list panel, with a search box that filters or
 * jumps to places. Setup runs in onViewCreated: it builds the marker controller first, then the
 * toolbar, panel layout, MapView, list and search, and then requests the map asynchronously. Each
 * query runs on an AsyncTask held in loadTask, and every new query cancels the one before it.
 * Background work is limited to the blocking network call and JSON parsing. Markers, list and
 * header are rebuilt in onPostExecute. Every lifecycle callback the fragment overrides is
 * forwarded to the MapView, and searchPattern and the model's location are saved and restored
 * across recreation.
 */
package app.hotspot2

import timber.log.Timber

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hotspot.ui2.HotSpotListAdapter
import app.context.NavigationBarController
import api.HotSpotInfoMapper
import api.SearchHotZoneLocations
import app.di.AppComponent3
import app.MapComponent
import app.articledetails.BaseController
import app.logging.ComponentCallbacksAdapter
import hotspot.ui.HotSpotMarkerController
import mirovik.GeoBounds
import androidx.fragment.app.FragmentManager
import app.gallery.ServiceCursorHelper
import app.search.SearchResultsAdapter
import app.tasks.ViewRefreshTask
import dimens.DeviceUtils

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker
import com.evsanor.pressreader.android.hotspotmap.view.MapWrapperLayout
import com.evsanor.pressreader.android.search.SearchView

import java.util.Locale

import javax.inject.Inject

import kotlin.math.floor
import kotlin.math.ln

/**
 * Location calls are made without a lint permission check here; loadLastKnownLocation and
 * onRequestPermissionsResult catch and log any Throwable they raise instead.
 */
@SuppressLint("MissingPermission")
class CatalogFragment : BaseController() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds a location restored in onCreateView only until onViewCreated moves it into
     * hotSpotModel, because the model does not exist yet when the state is read.
     */
    var myLocation : Location? = null
    var map: GoogleMap? = null
    var hotSpotModel : HotSpotMarkerController? = null
    /**
     * At most one query task is kept: both loadHotSpots and filterHotSpots cancel this one before
     * storing their own, and a cancelled task skips its onPostExecute work.
     */
    var loadTask: AsyncTask<Void, Void, *>? = null
    var recyclerView : RecyclerView? = null
    var switchFab : FloatingActionButton? = null
    var headerText : TextView? = null
    var loadingView : View? = null
    var listStub : ViewGroup? = null
    var emptyView : View? = null
    var mapInfoView : View? = null
    var mapWrapper: MapWrapperLayout? = null
    var hotSpotController : HotspotInfoWindow? = null
    var tooltip : HotspotTooltipAdapter? = null
    var searchView: com.evsanor.pressreader.android.search.SearchView? = null
    var homeIcon: ImageView? = null
    /**
     * Forwards the system low-memory signal to the MapView; it is registered in onAttach and
     * unregistered in onDetach.
     */
    val lowMemoryCallback : ComponentCallbacksAdapter = object: ComponentCallbacksAdapter(){
        override fun onLowMemory() {
            mapView?.onLowMemory()
        }
    }

    /**
     * The last pattern passed to filterHotSpots; background tasks read this field when they run,
     * and it is saved in onSaveInstanceState.
     */
    var searchPattern : String? = null
    var mapView : MapView? = null
    var toolbar: Toolbar? = null
    lateinit var flowRouterFragment : FlowRouterFragment
    /**
     * Becomes false when the fragment has non-empty arguments, so the first location fix is stored
     * but the camera is not moved to it.
     */
    var centerOnLocation = true


    /**
     * A visible panel is hidden with animation through setPanelVisible(true). Otherwise a GONE
     * panel slides in from its own width off the left edge to 0 over 500 ms, and on tablets the
     * map info view also fades in. A panel that is INVISIBLE only gets the home icon change.
     */
    fun toggleList(){
        val listPanel = listStub
        if (listPanel != null && listPanel.visibility == View.VISIBLE) {
            setPanelVisible(true)
        } else {
            homeIcon?.setImageResource(R.drawable.ic_contents_black)
            if (listStub != null && listStub?.visibility == View.GONE) {
                switchFab?.setImageResource(R.drawable.mm_expand)
                listStub?.run {
                    visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, -measuredWidth.toFloat(), 0f).setDuration(500).start()
                }
                if (DeviceUtils.isTablet()) {
                    mapInfoView?.run {
                        visibility = View.VISIBLE
                        ObjectAnimator.ofFloat(this, View.ALPHA, 1f).setDuration(1000).start()
                    }
                }
            }
        }
    }

    fun loadLastKnownLocation() {
        try {
            // Any Throwable, including one from missing location permission, ends in the catch
            // below and is only logged.
            val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            locationManager?.run {
                // The true flag restricts the choice to enabled providers; a null or empty name
                // means none is usable and nothing happens.
                val provider = getBestProvider(Criteria(), true)
                if (provider != null && !TextUtils.isEmpty(provider)) {
                    val lastKnownLocation = getLastKnownLocation(provider)
                    // The camera jumps only for the first fix (the model has no location yet) and
                    // only when no arguments asked for a different start point.
                    if (lastKnownLocation != null
                            && hotSpotModel?.location == null
                            && centerOnLocation) {
                        centerOn(lastKnownLocation)
                    }
                    // The fix is stored even when the camera does not move, so later searches and
                    // loads send it to the server.
                    if (lastKnownLocation != null) {
                        hotSpotModel?.location = lastKnownLocation
                    }
                }
            }
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
    }

    /**
     * Does nothing when the map is not ready or the pattern did not change. A non-empty pattern
     * runs a server search whose result moves the camera. An empty pattern, or a search that
     * yields no bounds, reloads hotspots for the current camera position with searchPattern as the
     * filter.
     */
    fun filterHotSpots(data: String) {
        // prevent redundant filtering
        if (map == null) return
        if (data == searchPattern) return
        // Stored before the task starts, because doInBackground reads searchPattern rather than
        // data.
        searchPattern = data

        if (!TextUtils.isEmpty(data)) {
            loadTask?.cancel(true)
            // Zoom is read here on the main thread; the background call gets 0 when it is missing.
            val zoomInt = map?.let {
                it.cameraPosition.zoom.toInt()
            }
            loadTask = object : AsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void): Any? {
                    return try {
                        // Any failure yields null, and onPostExecute then falls back to a plain
                        // reload.
                        SearchHotZoneLocations.search(hotSpotModel?.location, zoomInt
                                ?: 0, searchPattern).blockingGet() as Pair<*, *>?
                    } catch (th: Throwable) {
                        Timber.tag("filterLocations")
                        Timber.e(th)
                        null
                    }
                }

                override fun onPostExecute(result: Any?) {
                    if (!isCancelled) {
                        val bounds : GeoBounds? = (result as Pair<*, *>?)?.first as GeoBounds?
                        if (bounds != null) {
                            val info = (result as Pair<*, *>).second as HotSpotInfo
                            // Longitude span of the result box, in degrees.
                            val boundWidth =
                                (result.first as GeoBounds).northEast.longitude - (result.first as GeoBounds).southWest.longitude

                            // A box that crosses the 180th meridian gives a negative span. For
                            // example, SW longitude 170 and NE longitude -170 give -340, which
                            // becomes 20.
                            val diff = if (boundWidth < 0) 360 + boundWidth else boundWidth
                            val width = mapView?.width ?: 0
                            // zoom level at which the bounds fill the map width
                            val zoom = floor(ln(width * 360 / diff / 256) / ln(2.0))
                            val watchLocation = hotSpotModel?.location

                            // Converts the result box to a Maps LatLngBounds, southwest corner
                            // first, for the bounds update and the contains test.
                            val bo = kotlin.run {
                                val latlngBounds = (result.first as GeoBounds)
                                LatLngBounds(
                                    LatLng(latlngBounds.southWest.latitude, latlngBounds.southWest.longitude),
                                    LatLng(latlngBounds.northEast.latitude, latlngBounds.northEast.longitude))
                            }

                            map?.let { googleMap ->
                                val mapZoom = googleMap.maxZoomLevel
                                // If the computed level is below mapZoom, the update is built from
                                // the bounds with 40 dp. Otherwise the camera is centred, with
                                // tilt and bearing 0. It uses the last location if that lies
                                // inside the bounds, and the result's info point if not.
                                val update = if (zoom < mapZoom) {
                                    CameraUpdateFactory.newLatLngBounds(bo, DeviceUtils.dpToPx(40))
                                } else {
                                    var center : CameraUpdate? = null
                                    if (watchLocation != null
                                            && bo.contains(LatLng(watchLocation.latitude, watchLocation.longitude))) {
                                        val locationZoom = googleMap.maxZoomLevel
                                        center = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(watchLocation.latitude, watchLocation.longitude), locationZoom, 0f, 0f))
                                    }
                                    center ?: run {
                                        val infoZoom = googleMap.maxZoomLevel
                                        CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(info.latitude, info.longitude), infoZoom, 0f, 0f))
                                    }
                                }
                                googleMap.moveCamera(update)
                            }
                        } else {
                            // No bounds in the result: the current camera position is reloaded,
                            // which applies the new searchPattern to the visible region.
                            val position = map?.let {
                                it.cameraPosition
                            }
                            loadHotSpots(position)
                        }
                    }
                }


            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            // An empty pattern clears the filter; the reload still reads searchPattern, which is
            // now empty.
            val position = map?.let {
                it.cameraPosition
            }
            loadHotSpots(position)
        }
    }

    /**
     * Despite the name, true hides the panel with animation and false hides it at once. Both set
     * the home icon to the menu icon. Only a VISIBLE panel is animated: the info view fades out,
     * and the panel slides left by its width from its current offset. Both take 500 ms, and
     * listeners set each view to GONE when its animation ends.
     */
    fun setPanelVisible(move: Boolean) {
        homeIcon?.setImageResource(R.drawable.ic_menu_24dp)
        if (move) {
            if (listStub != null && listStub?.visibility == View.VISIBLE) {
                if (mapInfoView != null) {
                    val animator = ObjectAnimator.ofFloat(mapInfoView, View.ALPHA, 0f).setDuration(500)
                    mapInfoView?.let {
                        // Only this listener resets the switch button icon, so with no info view
                        // the icon keeps its previous image after an animated hide.
                        animator.addListener(PanelHideListener(it, this))
                    }
                    animator.start()
                }
                listStub?.run {
                    val animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX, -measuredWidth.toFloat()).setDuration(500)
                    animator.addListener(ViewHideListener(this))
                    animator.start()
                }
            }
        } else {
            mapInfoView?.visibility = View.GONE
            switchFab?.setImageResource(R.drawable.mm_shrink)
            listStub?.visibility = View.GONE
        }
    }

    /**
     * Jumps without animation to zoom 10, flat and north-up; does nothing until the map is set.
     */
    fun centerOn(location: Location) {
        val cameraPosition = CameraPosition(
                LatLng(location.latitude, location.longitude),
                10f, 0f, 0f)
        map?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * On phones the search layout comes from the stub that onViewCreated inflates into the
     * toolbar, so this must run after that step. On tablets it is inflated here from searchStub.
     */
    fun setupSearchView(view: View) {
        if (DeviceUtils.isTablet()) {
            val stub = view.findViewById<ViewStub>(R.id.searchStub)
            stub.inflate()
        }
        homeIcon = view.findViewById(R.id.toolbarIconHome)
        if (homeIcon == null) {
            // A detached ImageView stands in when the layout has no home icon, so the later calls
            // still have a view to act on; it is never shown.
            homeIcon = ImageView(activity)
        }

        homeIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleList()
            }
        })

        searchView = view.findViewById<com.evsanor.pressreader.android.search.SearchView>(R.id.search)
        if (searchView != null) {
            val rootView = view.findViewById<ViewGroup>(R.id.rootView)
            // The search view's overlay is attached to the fragment root so it can cover the whole
            // screen.
            rootView?.addView(searchView?.createOverlay())

            searchView?.setListener(object : com.evsanor.pressreader.android.search.SearchView.OnCloseListener() {
                override fun onClose() {
                    setPanelVisible(true)
                }

            })

            // Settings applied after the listeners. A pattern saved before recreation is put back
            // into the box without being submitted again.
            searchView?.setResetTextOnBack(true)
            searchView?.setHint(AppComponent3.current().context.getString(R.string.search_hotspots))
            searchView?.setOnQueryTextListener(object : com.evsanor.pressreader.android.search.SearchView.OnQueryTextListener() {

                override fun onQueryTextChange(text: String) {
                    // only a cleared query triggers filtering while typing
                    if (TextUtils.isEmpty(text.trim { it <= ' ' })) {
                        // The trim drops spaces and control characters; an all-blank query
                        // therefore becomes "" and clears the filter.
                        filterHotSpots(text.trim { it <= ' ' })
                    }
                }

                override fun onQueryTextSubmit(s: String) {
                    filterHotSpots(s.trim { it <= ' ' })
                }
            })
            if (!TextUtils.isEmpty(searchPattern)) {
                searchView?.setQuery(searchPattern, false)
            }
            searchView?.setIconifiedByDefault(false)

        }
    }

    fun refreshUi() {
        // Posts a ViewRefreshTask for this fragment to the UI thread.
        activity?.runOnUiThread(ViewRefreshTask(1, this))
    }

    /**
     * Cancels any running query, shows the loading view and fetches the hotspots inside the
     * visible map region with the current searchPattern. The result is handed to the marker
     * controller and the list adapter. Only a task that was not cancelled hides the loading view
     * again.
     */
    fun loadHotSpots(position: CameraPosition?) {
        loadTask?.cancel(true)
        // A null position sends zoom 0 to the server.
        val zoom: Int? = if (position != null) position.zoom.toInt() else null
        // The visible region is read now, on the calling thread; if the map is missing, the region
        // is null and the task returns with empty results.
        val region: VisibleRegion? = map?.projection?.visibleRegion
        loadingView?.visibility = View.VISIBLE
        loadTask = object : AsyncTask<Void, Void, Any?>() {

            // Per-task results written in doInBackground and read in onPostExecute: top-level
            // entries, the full list to display, and the sum of their location counts.
            var hotSpots: ArrayList<HotSpotInfoMarker>? = null
            var markers: MutableList<HotSpotInfoMarker>? = null
            var total = 0

            override fun doInBackground(vararg params: Void): Any? {
                region?.run {
                    val max_lat = latLngBounds.northeast.latitude
                    val max_lng = latLngBounds.northeast.longitude
                    val min_lat = latLngBounds.southwest.latitude
                    val min_lng = latLngBounds.southwest.longitude

                    val lastMiroVikFile = try {
                        SearchHotZoneLocations.load(hotSpotModel?.location, zoom ?: 0, max_lat, max_lng, min_lat, min_lng, searchPattern).blockingGet() as JsonElement?
                    } catch (th: Throwable) {
                        Timber.e(th)
                        null
                    }
                    lastMiroVikFile?.run {
                        if (!isCancelled && isJsonArray) {
                            val json = asJsonArray
                            // An empty array or a non-array reply leaves both lists null, which
                            // onPostExecute treats as no hotspots.
                            if (json != null && json.size() > 0) {
                                hotSpots = ArrayList(json.size())
                                for (i in 0 until json.size()) {
                                    val hotSpot = HotSpotInfoMarker(json[i].asJsonObject)
                                    total += hotSpot.locationsTotal
                                    hotSpots?.add(hotSpot)
                                }

                                // groups carry child hotspots that are listed as well
                                markers = if (total != json.size()) {
                                    val copy = ArrayList<HotSpotInfoMarker>(total)
                                    hotSpots?.forEach {
                                        copy.add(it)
                                        it.moreLocations?.forEach { child ->
                                            copy.add(child as HotSpotInfoMarker)
                                        }
                                    }
                                    copy
                                } else hotSpots
                                markers?.run {
                                    // Sorted with HotSpotDistanceComparator wrapped in
                                    // ComparatorWrapper; only the displayed list is sorted when
                                    // groups were expanded.
                                    sortWith(ComparatorWrapper(HotSpotDistanceComparator))
                                }
                            }
                        }
                    }
                }

                return null
            }

            override fun onPostExecute(result: Any?) {
                if (!isCancelled) {

                    // Markers and map are reset first, so a failed or empty load leaves an empty
                    // map and the empty-state view.
                    hotSpotModel?.markers = ArrayList()
                    map?.clear()
                    if (hotSpots != null && markers != null) {
                        // The controller gets only the top-level entries, while the list adapter
                        // gets the expanded list including children.
                        hotSpotModel?.markers = hotSpots

                        (recyclerView?.adapter as HotSpotListAdapter).markers = markers ?: ArrayList()
                    }

                    refreshUi()

                    // The selection is dropped when nothing is found, so a later load cannot
                    // reopen a stale info window.
                    if (hotSpotModel?.markers?.isEmpty() == true) {
                        recyclerView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                        hotSpotModel?.selectedMarker = null
                        headerText?.run {
                            text = AppComponent3.current().context.getString(R.string.showing_count_total, "0", "0").uppercase(Locale.getDefault())
                        }
                    } else {
                        headerText?.run {
                            // The header shows the number of rows in the adapter and the summed
                            // location total.
                            text = AppComponent3.current().context.getString(R.string.showing_count_total, recyclerView?.adapter?.itemCount.toString(), total.toString()).uppercase(Locale.getDefault())
                        }
                        recyclerView?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                        val items = (recyclerView?.adapter as HotSpotListAdapter).markers
                        // Each map marker is kept on its list item, so selecting it later can open
                        // its info window. The selected item is matched by equality, reopened and
                        // scrolled into view.
                        for (index in 0 until items.size) {
                            val chosen = items[index]
                            chosen.marker = map?.addMarker(chosen.markerOptions)
                            if (chosen == hotSpotModel?.selectedMarker) {
                                chosen.marker?.showInfoWindow()
                                recyclerView?.scrollToPosition(index)
                            }
                        }
                    }
                    loadingView?.visibility = View.GONE
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Injection happens here, before any view is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.registerComponentCallbacks(lowMemoryCallback)
        AppComponent3.current().eventStorage.onScreenOpened(requireActivity())
        MapComponent.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads the keys written in onSaveInstanceState.
        savedInstanceState?.run {
            if (containsKey("mLastMyLocation") ){
                myLocation = get("mLastMyLocation") as Location?
            }
            if (containsKey("searchPattern") ){
                searchPattern = getString("searchPattern")
            }
        }
        return inflater.inflate(R.layout.fragment_hotspotmap, container, false)
    }

    /**
     * The adapter is created with hotSpotModel, so this must run after the controller exists;
     * onViewCreated keeps that order. The switch button is phone-only.
     */
    fun setupListView(view: View) {
        recyclerView = view.findViewById(R.id.listview)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        emptyView = view.findViewById(R.id.listview_emptyview)
        headerText = view.findViewById(R.id.listview_header_text)
        loadingView = view.findViewById(R.id.update_hotspot_list)
        recyclerView?.run {
            adapter = HotSpotListAdapter(activity, hotSpotModel)
        }
        switchFab = view.findViewById(R.id.listview_switch)
        if (DeviceUtils.isTablet()) {
            switchFab?.hide()
        } else {
            switchFab?.show()
        }
        switchFab?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleList()
            }
        })
    }

    /**
     * The MapView is destroyed, and the running task is cancelled so its onPostExecute does not
     * touch views being torn down. Pending search work is removed or disposed, then markers are
     * reset, the my-location layer is turned off and the map is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView?.let {
            it.onDestroy()
        }
        loadTask?.cancel(true)
        loadTask = null
        searchView?.run {
            pendingRunnable?.run {
                removeCallbacks(this)
                pendingRunnable = null
            }
            suggestionDisposable?.dispose()
        }

        hotSpotModel?.markers = ArrayList()
        map?.isMyLocationEnabled = false
        map?.clear()
    }

    override fun onDetach() {
        super.onDetach()
        activity?.unregisterComponentCallbacks(lowMemoryCallback)
    }

    override fun onPause() {
        super.onPause()
        searchView?.hideKeyboard()
        mapView?.let {
            it.onPause()
        }
    }

    /**
     * Reacts whenever the request included fine location. Enabling the my-location layer can
     * throw, which is logged, and the last known location is read afterwards in either case.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                map?.isMyLocationEnabled = true
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
            loadLastKnownLocation()
        }
    }

    /**
     * The MapView resumes with the fragment, and the navigation bar marks the hotspot map button
     * as active.
     */
    override fun onResume() {
        super.onResume()
        mapView?.let {
            it.onResume()
        }
        val libraryProvider = AppComponent3.current().getLibraryProvider()
        libraryProvider.setActiveButton(this, NavigationBarController.NavigationButton.HOTSPOT_MAP)
   }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The controller's location is saved rather than myLocation, which is null by now.
        outState.putParcelable("mLastMyLocation", hotSpotModel?.location)
        outState.putString("searchPattern", searchPattern)
    }

    override fun onStart() {
        super.onStart()
        mapView?.let {
            it.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        mapView?.let {
            it.onStop()
        }
    }

    /**
     * Any exception during setup is logged and shown in a toast, and the enclosing router then
     * pops its back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (resources.getBoolean(R.bool.force_new_google_maps_renderer)) {
            // The renderer choice is made here, before the MapView is created further down.
            MapsInitializer.initialize(AppComponent3.current().context, MapsInitializer.Renderer.LATEST, HotspotRendererLogger())
        }

        try {
            hotSpotModel = object : HotSpotMarkerController(activity) {

                // If the hotspot already has a map marker, it becomes the selection: its info
                // window opens, the camera animates to it, and on tablets a hidden list is opened.
                // Without a marker the camera only jumps to its coordinates at the current zoom.
                // On phones the list panel is hidden in both cases.
                override fun onMarkerSelected(hotspot: HotSpotInfoMarker) {
                    val googleMap = map ?: return
                    val selectedMarker = hotspot.marker
                    if (selectedMarker != null) {
                        hotSpotModel?.selectedMarker = hotspot
                        refreshUi()
                        selectedMarker.showInfoWindow()
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.position))
                        if (DeviceUtils.isTablet() && (listStub == null || listStub?.visibility == View.GONE)) {
                            toggleList()
                        }
                    } else {
                        val zoomLevel = googleMap.cameraPosition.zoom
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(hotspot.latitude, hotspot.longitude), zoomLevel, 0f, 0f)))
                    }
                    if (!DeviceUtils.isTablet()) {
                        setPanelVisible(true)
                    }
                }
            }

            // For smart phone toolbar+search
            if (!DeviceUtils.isTablet()) {
                toolbar = view.findViewById(R.id.toolbar)
                // The phone search view lives in a stub inside the toolbar; insets and padding are
                // zeroed, and the elevation is set to 4 dp.
                toolbar?.run {
                    visibility = View.VISIBLE
                    val stub = findViewById<ViewStub>(R.id.searchPhoneStub)
                    stub.inflate()
                    setContentInsetsAbsolute(0, 0)
                    setPadding(0, 0, 0, 0)
                    elevation = DeviceUtils.dpToPx(4).toFloat()
                }
            }

            if (DeviceUtils.isTablet()) {
                view.findViewById<View>(R.id.hotSpotParentTablet).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.hotSpotParent).visibility = View.VISIBLE
            }

            // The embedded flow router hosts nested screens; handleBack pops it first.
            flowRouterFragment = view.findViewById<FragmentContainerView>(R.id.smart_flow).getFragment()

            flowRouterFragment.childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                // On phones the toolbar is shown only while the nested flow's back stack is empty,
                // and only when activityAsBase is not null.
                override fun onBackStackChanged() {
                    if (!DeviceUtils.isTablet()) {
                        val value = flowRouterFragment.getBackStackCount() == 0
                        val value1 = flowRouterFragment.getBackStackCount() == 0

                        if (activityAsBase != null) {
                            toolbar?.visibility = if (!(value && value1)) View.GONE else View.VISIBLE
                        }
                    }
                }
            })

            val floatButtons = view.findViewById<LinearLayout>(R.id.floatButtons)
            (floatButtons?.layoutParams as? FrameLayout.LayoutParams)?.run {
                // Starts at bottom-end; the vertical bits are then cleared and replaced with top
                // on tablets or bottom on phones, so the end alignment is kept. The two constants
                // share no bits, so adding them equals or-ing them.
                gravity = Gravity.BOTTOM + Gravity.END
                gravity = gravity and Gravity.VERTICAL_GRAVITY_MASK.inv()
                gravity = gravity or (if (DeviceUtils.isTablet()) Gravity.TOP else Gravity.BOTTOM)
            }
            floatButtons?.run {
                orientation = if (DeviceUtils.isTablet()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            }

            // Any non-empty arguments switch off centring on the first location fix.
            if (arguments != null && !requireArguments().isEmpty) {
                centerOnLocation = false
            }


            tooltip = HotspotTooltipAdapter(requireActivity(), LayoutInflater.from(activity).inflate(R.layout.hotspotmap_tooltip, null))



            // Hands a restored location to the controller once and clears it.
            if (myLocation != null) {
                hotSpotModel?.location = myLocation
                myLocation = null
            }
            listStub = view.findViewById(R.id.listview_stub)
            if (!DeviceUtils.isTablet()) {

                val params = listStub?.run {
                    layoutParams as? ViewGroup.MarginLayoutParams
                }
                val marginLayoutParams : ViewGroup.MarginLayoutParams? = if (params != null) params else null
                marginLayoutParams?.run {
                    // On phones the panel spans the full width and starts below the toolbar, using
                    // the standard action bar height.
                    topMargin = view.resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)

                }
                listStub?.run {
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else {
                listStub?.run {
                    layoutParams?.width = DeviceUtils.dpToPx(320)
                }
            }

            mapInfoView = view.findViewById(R.id.mapview_info)

            mapView = view.findViewById(R.id.mapview)
            // The saved state goes to the MapView before any other call on it.
            mapView?.onCreate(savedInstanceState)

            setupListView(view)
            setupSearchView(view)

            // Runs last, after list and search exist; the ready map is delivered to
            // HotspotMapReadyCallback.
            mapView?.getMapAsync(HotspotMapReadyCallback(view, this))



            // Phones and portrait tablets start with the panel hidden, without animation.
            if (!DeviceUtils.isTablet() || (view.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)) {
                setPanelVisible(false)
            }

            val sponsorView = view.findViewById<View>(R.id.hotspotmap_sponsor)
            // Builds an ACTION_SEND email to the address in the hotspot_email resource, typed
            // message/rfc822, and opens a chooser. It sets the calling-package and
            // calling-activity extras under both the androidx and support key prefixes.
            sponsorView?.setOnClickListener {
                    val context = requireActivity()
                    val recipient: String
                    recipient = AppComponent3.current().context.getString(R.string.hotspot_email)

                    val intent = Intent().setAction(Intent.ACTION_SEND)
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    var current: Context? = context
                    var callingActivity: Activity? = null
                    // Unwraps context wrappers until the first Activity is found; the
                    // calling-activity extras are only added if one exists.
                    while (current is ContextWrapper) {
                        if (current is Activity) {
                            callingActivity = current
                            break
                        }
                        current = current.baseContext
                    }
                    if (callingActivity != null) {
                        val componentName = callingActivity.componentName
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                    }
                    val email: Array<String> = arrayOf(recipient)
                    intent.putExtra(Intent.EXTRA_EMAIL, email)
                    intent.type = "message/rfc822"
                    intent.setAction(Intent.ACTION_SEND)
                    intent.removeExtra(Intent.EXTRA_STREAM)
                    // No stream is shared, so no clip data goes with the intent either.
                    intent.clipData = null
                    context.startActivity(Intent.createChooser(intent, null))
                }

        } catch (e : Exception){
            Timber.tag("HotspotMap")
            Timber.e(e)
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()

            val router = routerFragment
            router?.popBackStack2()
        }
    }

    /**
     * Back first pops the nested flow. Otherwise, on phones, a visible panel is hidden and the
     * press is consumed. Any other case returns false.
     */
    override fun handleBack(): Boolean {
        if (flowRouterFragment.getBackStackCount() > 0) {
            flowRouterFragment.popBackStack2()
            return true
        } else {
            listStub?.run {
                if (visibility == View.VISIBLE && !DeviceUtils.isTablet()) {
                    setPanelVisible(true)
                    return true
                }
            }

        }
        return false
    }

    /**
     * Supplies search suggestions. Longer text queries the hotspot search endpoint for up to 5
     * rows, sending the current zoom (0 if unknown) and, when known, the stored location.
     */
    inner class HotSpotSearchSource(view: com.evsanor.pressreader.android.search.SearchView?) : SearchResultsAdapter(view) {

        /**
         * Hotspot suggestions are only requested from two characters on.
         */
        override fun fetchHotSpots(text: String): io.reactivex.Single<List<HotSpotInfo>> {
            // Shorter text is left to the base suggestions.
            return if (TextUtils.isEmpty(text) || text.length < 2) {
                super.fetchHotSpots(text)
            } else {
                val zoomInt = map?.cameraPosition?.zoom?.toInt()
                val location = hotSpotModel?.location

                val appSponsor = ServiceCursorHelper.currentService()
                val request = ApiRequest(appSponsor, "SponsorshipManager/SearchHotZoneLocations")
                request.addQueryParameter("zoomLevel", (zoomInt ?: 0).toString())
                request.addQueryParameter("pattern", text)
                request.addQueryParameter("rowCount", "5")
                if (location != null) {
                    request.addQueryParameter("myLat", location.latitude.toString())
                    request.addQueryParameter("myLng", location.longitude.toString())
                }
                // The raw reply is cast to JsonElement and mapped with HotSpotInfoMapper. Any
                // error is replaced through ErrorToEmptyMapper, so the Single emits a value
                // instead of failing.
                @Suppress("UNCHECKED_CAST") val call = (request.get() as io.reactivex.Single<Any>).map { it as JsonElement }
                val responseParser = HotSpotInfoMapper()
                val parsed = call.map(responseParser)
                val errorHandler = ErrorToEmptyMapper<HotSpotInfo>()
                val errorHandler1 = parsed.onErrorReturn(errorHandler)
                errorHandler1
            }
        }

        /**
         * Picking a suggestion closes the search and records the search event; it does not call
         * filterHotSpots itself.
         */
        override fun onHotSpotSelected(item: HotSpotInfo) {
            searchView?.closeSearch(true, false)
            AppComponent3.current().eventStorage.onSearchTyped(requireActivity(), "hotspot", item.title)
        }

    }

    /**
     * Sets the panel to GONE when its slide-out ends. onAnimationEnd also runs after a cancel, so
     * a cancelled slide still hides it.
     */
    private inner class ViewHideListener(private val group: ViewGroup) : Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            group.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {

        }

    }

    /**
     * Ends the fade-out of the map info view by setting it to GONE and switching the button icon
     * to the shrink image.
     */
    private inner class PanelHideListener(private val view: View, private val fragment: CatalogFragment) : Animator.AnimatorListener {

        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
            fragment.switchFab?.setImageResource(R.drawable.mm_shrink)
        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

    }
}
