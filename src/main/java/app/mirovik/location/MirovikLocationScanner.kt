/*
 * Watches the device location and turns it into proximity alerts for nearby hotspots, reporting
 * entries to a HotspotManager. initScanner picks a coarse provider and feeds either the last known
 * location or one fresh fix into loadHotspots. loadHotspots encodes the position as a 20-bit
 * geohash, then either reuses the cached hotspot list for that hash or requests the list for a
 * surrounding box on a new thread. subscribeForProximityAlerts swaps the registered alerts for one
 * per hotspot, under a lock on proximityIntents that removeAllAlerts also takes. applyState
 * attaches the controller and refresh detaches it; while it is null, nothing is reported.
 */
package app.mirovik.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.api.HotSpotListParser
import app.comments.MirovikListener
import app.common.ErrorConsumer
import app.core.BoundedCache
import app.gallery.ServiceCursorHelper
import app.geo.GeoHash
import model.GeoPoint
import app.geo.GeoDistance
import app.hotspot.HotspotManager
import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo
import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.hotspots.geofence.ProximityAlertBroadcastReceiver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Acts as the MirovikListener for a HotspotManager: the interface methods below either report
 * permission and provider state or check a location against hotspot radii.
 */
class MirovikLocationScanner(val context: Context) : MirovikListener {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Strict comparison in the same units as the caller's distance and radius, and a radius of
         * 0 falls back to 100. For example, distance 80 with radius 0 is inside (80 < 100),
         * distance 80 with radius 50 is outside, and a distance equal to the radius also counts as
         * outside.
         */
        fun isWithinRadius(distance: Long, radius: Long): Boolean {
            return distance < if (radius != 0L) radius else DEFAULT_VALUE + 100L
        }

        /**
         * True when either the GPS or the network provider is enabled; any exception from the
         * lookup is logged and reported as false.
         */
        fun isLocationServiceOn(context: Context): Boolean {
            try {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                return gpsEnabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ex: Exception) {
                Timber.e(ex)
            }

            return false
        }

        fun isFineLocationGranted(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Receiver of hotspot results. It is null until applyState attaches one and again after
     * refresh, and every notification path checks it first.
     */
    var mirovikController: HotspotManager? = null

    var locationManager: LocationManager? = null

    /**
     * PendingIntents currently registered as proximity alerts, kept so they can be unregistered
     * later; access is guarded by synchronizing on the list itself.
     */
    val proximityIntents = LinkedList<PendingIntent>()
    /**
     * Hotspot lists keyed by the geohash string built in loadHotspots.
     */
    val hotspotCache = BoundedCache<List<HotSpotInfo>>(9)

    /**
     * Listener for the one-shot fix requested by initScanner, kept so removeAllAlerts can
     * unregister it.
     */
    var locationListener: LocationListener? = null

    /**
     * Listener for the one-shot check in updateLocation, also unregistered by removeAllAlerts.
     */
    var proximityListener: LocationListener? = null

    init {
        Timber.tag("c").d("init")

        // Runs at construction without proximity alerts. mirovikController is still null here, so
        // subscribeForProximityAlerts can register alerts but cannot notify or refresh a
        // controller.
        initScanner(false)
    }

    /**
     * Initializes the location manager and starts location lookup
     *
     * @param startProximityAlerts whether scanner should setup proximity alerts
     */
    @SuppressLint("MissingPermission")
    fun initScanner(startProximityAlerts: Boolean) {
        // Re-read on every call, so a null service leaves the scanner without a manager and every
        // later step is skipped.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager != null) {
            val criteria = Criteria()

            criteria.accuracy = Criteria.ACCURACY_COARSE
            // Only enabled providers are considered. If none qualifies, the name is null or empty
            // and the method does nothing, not even creating the listener.
            val providerName = locationManager!!.getBestProvider(criteria, true)

            if (!TextUtils.isEmpty(providerName)) {
                locationListener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        Timber.tag("HOTZONECONTOLER").d("onLocationChanged $location")

                        // A fresh fix always passes false here, so the startProximityAlerts value
                        // given to initScanner is not carried over on this path.
                        loadHotspots(location, false)
                    }

                    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
                    }

                    override fun onProviderEnabled(provider: String) {
                    }

                    override fun onProviderDisabled(provider: String) {
                    }
                }

                val lastLocation = locationManager!!.getLastKnownLocation(providerName!!)

                if (lastLocation == null) {
                    // no recent known location cached
                    // request an update

                    try {
                        // The single update is delivered on the main looper. A failure such as a
                        // SecurityException is logged and leaves the scanner without a location
                        // until initScanner runs again.
                        locationManager!!.requestSingleUpdate(criteria, locationListener!!, Looper.getMainLooper())
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }

                } else {
                    // we have a cached location
                    loadHotspots(lastLocation, startProximityAlerts)
                }

                Timber.tag("HOTZONECONTOLER").d("GeofenceScanner inited")
            }
        }
    }

    /**
     * Unregisters every proximity alert and both location listeners, then tells the controller it
     * has no current hotspot. The two try blocks are separate so that a failure while removing
     * alerts still lets the listeners be removed.
     */
    fun removeAllAlerts() {
        try {
            synchronized(proximityIntents) {
                for (intent in proximityIntents) {
                    // Holds the same lock as subscribeForProximityAlerts, so alerts cannot be
                    // added while the list is being drained.
                    locationManager!!.removeProximityAlert(intent)
                }
                proximityIntents.clear()
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        try {
            if (locationManager != null && locationListener != null) {
                locationManager!!.removeUpdates(locationListener!!)
            }

            if (locationManager != null && proximityListener != null) {
                locationManager!!.removeUpdates(proximityListener!!)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        // Without a controller there is nothing to clear, so the method ends after unregistering.
        val mirovikController = mirovikController ?: return

        with(mirovikController) {
            clearCurrentHotspot()
            onHotspotFound(null, false)
        }
    }

    /**
     * Loads hotzones for current location from APIs and setups proximity alerts
     * for them
     *
     * @param location             found location
     * @param startProximityAlerts passed on to the mirovik controller when it is notified
     */
    @SuppressLint("CheckResult")
    fun loadHotspots(location: Location, startProximityAlerts: Boolean) {
        Timber.tag("c").d("loadHotspots | location == $location")
        val latitude = location.latitude
        val longitude = location.longitude
        Timber.tag("c").d("loadHotspots | if (location != null)")
        // Encodes the location as a geohash by hand. Bits alternate between longitude and
        // latitude, starting with longitude, and each bit halves the current range, for 20 bits in
        // all (10 per axis).
        val hash = GeoHash(0)
        hash.bits = 0L
        hash.significantBits = 0
        val precision = 20

        // minOf keeps the bit count within the 64 bits of a Long.
        val numBits = minOf(precision, 64)

        val latitudeRange = doubleArrayOf(-90.0, 90.0)
        val longitudeRange = doubleArrayOf(-180.0, 180.0)

        var isEvenBit = true
        // Worked example for longitude 10 and latitude 50. Bit 1 compares 10 with mid 0 and adds
        // 1, giving range [0,180]. Bit 2 compares 50 with mid 0 and adds 1, giving [0,90]. Bit 3
        // compares 10 with mid 90 and adds 0, giving [0,90].
        while (hash.significantBits < numBits) {
            if (isEvenBit) {
                val longitudeMid = (longitudeRange[0] + longitudeRange[1]) / 2
                if (longitude >= longitudeMid) {
                    hash.addOnBitToEnd()
                    longitudeRange[0] = longitudeMid
                } else {
                    hash.addOffBitToEnd()
                    longitudeRange[1] = longitudeMid
                }
            } else {
                val latitudeMid = (latitudeRange[0] + latitudeRange[1]) / 2
                if (latitude >= latitudeMid) {
                    hash.addOnBitToEnd()
                    latitudeRange[0] = latitudeMid
                } else {
                    hash.addOffBitToEnd()
                    latitudeRange[1] = latitudeMid
                }
            }

            isEvenBit = !isEvenBit
        }

        // Passes the ranges narrowed by the loop, which now enclose the location's cell.
        GeoHash.fillBounds(hash, latitudeRange, longitudeRange)

        // Moves the 20 significant bits to the top of the Long with a shift of 44, leaving the low
        // bits zero.
        hash.bits = hash.bits shl (64 - numBits)

        // This string is the cache key for the hotspot list and is later given to
        // subscribeForProximityAlerts as geoHash.
        val hasLongHash = hash.toHashString()

        // A cache miss goes to the network; a hit skips the request and re-registers alerts
        // straight from the cached list.
        if (hotspotCache.get(hasLongHash) == null) {
            Timber.tag("c").d("loadHotspots | if (mCache.get(hash) == null)")
            // Get neighbors: each step moves one cell, masking the value to its bit count
            val shiftedBits = hash.bitsArray
            val shiftedLengths = hash.lengthsArray
            shiftedBits[0] = (shiftedBits[0] + 1) and (-1L ushr (64L - shiftedBits[1]).toInt())
            val shiftedHash = GeoHash.fromArrays(shiftedBits, shiftedLengths)
            val northEastBits = shiftedHash.bitsArray
            val northEastLengths = shiftedHash.lengthsArray
            northEastLengths[0] = (northEastLengths[0] + 1) and (-1L ushr (64L - northEastLengths[1]).toInt())
            val northEastHash = GeoHash.fromArrays(northEastBits, northEastLengths)
            val backBits = hash.bitsArray
            val backLengths = hash.lengthsArray
            backBits[0] = (backBits[0] - 1) and (-1L ushr (64L - backBits[1]).toInt())
            val shiftedBackHash = GeoHash.fromArrays(backBits, backLengths)
            val southWestBits = shiftedBackHash.bitsArray
            val southWestLengths = shiftedBackHash.lengthsArray
            southWestLengths[0] = (southWestLengths[0] - 1) and (-1L ushr (64L - southWestLengths[1]).toInt())
            val southWestHash = GeoHash.fromArrays(southWestBits, southWestLengths)

            // The request box takes its north-east corner from northEastHash and its south-west
            // corner from southWestHash.
            val boundsNorthEast = northEastHash.bounds
            var north = boundsNorthEast.northEastLat
            var east = boundsNorthEast.northEastLng

            val boundsSouthWest = southWestHash.bounds
            var south = boundsSouthWest.southWestLat
            var west = boundsSouthWest.southWestLng

            // Asks the current service for the hotspots inside that box, passing the four corner
            // coordinates as query parameters.
            val urlRequest = ApiRequest(ServiceCursorHelper.currentService(), "SponsorshipManager/GetGeoFencingMiroVikLocations")
            urlRequest.addQueryParameter("northEastLat", north.toString())
            urlRequest.addQueryParameter("northEastLng", east.toString())
            urlRequest.addQueryParameter("southWestLat", south.toString())
            urlRequest.addQueryParameter("southWestLng", west.toString())

            // Parsing and delivery both run on one newly created thread. HotspotLoader receives
            // the parsed list together with the location, cache key and flag, and ErrorConsumer
            // receives any failure.
            val worker = Schedulers.newThread()
            val actions = urlRequest.get().observeOn(worker).map(HotSpotListParser())
            actions.observeOn(worker).subscribe(CallbackObserver<List<HotSpotInfo>>(HotspotLoader(this, location, hasLongHash, startProximityAlerts), ErrorConsumer()))
        } else {
            subscribeForProximityAlerts(hasLongHash, startProximityAlerts)
        }
    }

    /**
     * Subscribes for proximity alerts for hotzones based on a hash code
     * current user location.
     *
     * @param geoHash              hash of a geo location containing area where hotzones should be searched
     * @param startProximityAlerts passed on to the mirovik controller when it is notified
     */
    @SuppressLint("MissingPermission")
    fun subscribeForProximityAlerts(geoHash: String, startProximityAlerts: Boolean) {
        Timber.tag("c").d("subscribeForProximityAlert")

        if (locationManager != null && !geoHash.equals(null)) {
            // Replaces the previous set rather than adding to it: every earlier alert is removed
            // first, under the shared lock.
            synchronized(proximityIntents) {
                for (intent in proximityIntents) {
                    locationManager!!.removeProximityAlert(intent)
                }
                proximityIntents.clear()

                // Requires a cached entry for geoHash; if there is none, the !! throws
                // NullPointerException here, outside any try.
                val hotzones = hotspotCache.get(geoHash)!!

                var notified = false
                for (i in hotzones.indices) {
                    val mirovik = hotzones[i]
                    // Hotspots with a radius of 0 or less get no alert and are never checked for
                    // containment.
                    if (mirovik.radius > 0) {
                        val intent = Intent(context, ProximityAlertBroadcastReceiver::class.java)
                        intent.putExtra("_id", mirovik.hotSpotId)
                        intent.putExtra("_lat", mirovik.latitude)
                        intent.putExtra("_lng", mirovik.longitude)
                        intent.putExtra("_rad", mirovik.radius)
                        // The list index is the request code, so each mirovik gets its own
                        // PendingIntent. A later call reuses codes 0, 1 and so on, which replaces
                        // the earlier extras.
                        val pIntent = PendingIntent.getBroadcast(
                                context,
                                i,
                                intent,
                                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        proximityIntents.add(pIntent)
                        Timber.tag("c").d("addProximityAlert | lat == ${mirovik.latitude} | lng == ${mirovik.longitude} radius == ${mirovik.radius}")
                        // Each alert expires after one day (86,400,000 ms), and the radius is
                        // converted to the Float metres that addProximityAlert takes.
                        locationManager!!.addProximityAlert(mirovik.latitude, mirovik.longitude, mirovik.radius.toFloat(), TimeUnit.DAYS.toMillis(1), pIntent)

                        // If we're somehow already in a mirovik, lets notify mirovikController
                        if (isWithinRadius(mirovik.distance, mirovik.radius) && mirovikController != null) {
                            Timber.tag("c").d("before onHotspotApproached | id == ${mirovik.hotSpotId}")
                            // saveCurrentLocation is called once for each hotspot that already
                            // contains the device, in list order.
                            mirovikController!!.saveCurrentLocation(mirovik.hotSpotId, mirovik.latitude, mirovik.longitude, mirovik.radius, startProximityAlerts)
                            notified = true
                        }
                    }
                }

                // If no mirovik already contains the device, the controller is forced to refresh,
                // but only when proximity alerts were requested.
                if (!notified && mirovikController != null && startProximityAlerts) {
                    mirovikController!!.refresh(true)
                }
            }
        } else if (startProximityAlerts && mirovikController != null) {
            // Reached only when there is no location manager. A refresh is forced only if alerts
            // were requested and a controller is attached.
            mirovikController!!.refresh(true)
        }
    }

    override fun isTracking(): Boolean = isLocationServiceOn(context)

    /**
     * True exactly when fine location permission is granted.
     */
    override fun hasHotzones(): Boolean = isFineLocationGranted(context)

    /**
     * All three must hold: the device has location hardware, fine location is granted, and a GPS
     * or network provider is on.
     */
    override fun isEnabled(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)
                && isFineLocationGranted(context)
                && isLocationServiceOn(context)
    }

    @SuppressLint("MissingPermission")
    override fun updateLocation(hotspotId: String, latitude: Double, longitude: Double, radius: Long) {
        // do not specify proximity alert here, only one-time manual actualization

        if (locationManager != null) {
            // Each call replaces the previous listener, so removeAllAlerts only unregisters the
            // latest one.
            proximityListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Distance from the fresh fix to the given hotspot centre, truncated to a
                    // whole number before the radius test.
                    val distance = GeoDistance.distance(GeoPoint(location.latitude, location.longitude), GeoPoint(latitude, longitude)).toLong()

                    if (mirovikController == null) {
                        Timber.tag("HOTZONECONTOLER").w("mMirovikController is null")
                        // With no controller to report to, all alerts and listeners are torn down
                        // instead.
                        removeAllAlerts()
                    } else {
                        if (isWithinRadius(distance, radius)) {
                            Timber.tag("HOTZONECONTOLER").d("ProximityAlert confirmed for $hotspotId")
                            mirovikController!!.saveCurrentLocation(hotspotId, latitude, longitude, radius, false)
                        } else {
                            Timber.tag("HOTZONECONTOLER").w("Location is out of actual radius, distance $distance vs $radius")
                        }
                    }
                }

                override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
                }

                override fun onProviderEnabled(provider: String) {
                }

                override fun onProviderDisabled(provider: String) {
                }
            }

            try {
                // A default Criteria leaves the choice of provider to the system. On failure the
                // error is logged and no check takes place.
                locationManager!!.requestSingleUpdate(Criteria(), proximityListener!!, Looper.getMainLooper())
            } catch (e: Throwable) {
                Timber.e(e)
            }

        }
    }

    /**
     * The first call attaches the manager and scans, using forceReload as the alert flag. Later
     * calls keep the attached manager even if a different one is passed, and rescan only when
     * forceReload is true.
     */
    override fun applyState(hotspotManager: HotspotManager, forceReload: Boolean) {
        if (mirovikController == null) {
            mirovikController = hotspotManager
            initScanner(forceReload)
        } else if (forceReload) {
            initScanner(true)
        }
    }

    @SuppressLint("MissingPermission")
    override fun isInsideHotspot(location: HotspotLocation): Boolean {
        if (isFineLocationGranted(context)) {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE

            // Uses only the last known coarse fix and makes no new request; locationManager must
            // already be set.
            val providerName = locationManager!!.getBestProvider(criteria, true)
            if (providerName != null) {
                val lastKnownLocation = locationManager!!.getLastKnownLocation(providerName)
                if (lastKnownLocation != null) {
                    // True only if this one location contains the fix and a controller is attached
                    // to record it.
                    return notifyNearestHotspot(lastKnownLocation, listOf(location))
                }
            }
        }

        return false
    }

    @SuppressLint("MissingPermission")
    override fun showHotspots(list: ArrayList<*>) {
        if (isFineLocationGranted(context)) {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE

            val providerName = locationManager!!.getBestProvider(criteria, true)
            if (providerName != null) {
                val lastKnownLocation = locationManager!!.getLastKnownLocation(providerName)
                if (lastKnownLocation != null) {
                    // Elements that are not HotspotLocation are dropped, and the Boolean result is
                    // ignored.
                    notifyNearestHotspot(lastKnownLocation, list.filterIsInstance<HotspotLocation>())
                }
            }
        }
    }

    /**
     * Returns at the first hotspot in list order whose radius contains the location, after saving
     * that hotspot to the controller. If no controller is attached, the loop keeps going and the
     * result is false.
     */
    fun notifyNearestHotspot(location: Location, hotspots: List<HotspotLocation>): Boolean {
        val fromLatLng = GeoPoint(location.latitude, location.longitude)

        for (hotSpot in hotspots) {
            val toLatLng = GeoPoint(
                    hotSpot.latitude,
                    hotSpot.longitude
            )
            val distance = GeoDistance.distance(fromLatLng, toLatLng)
            // Applies the same fallback of 100 for a radius of 0 as isWithinRadius.
            val isWithinRadius = isWithinRadius(distance.toLong(), hotSpot.radius)

            if (isWithinRadius) {
                val controller = mirovikController

                if (controller != null) {
                    controller.saveCurrentLocation(
                            hotSpot.locationId,
                            hotSpot.latitude,
                            hotSpot.longitude,
                            hotSpot.radius,
                            false
                    )
                    return true
                }
            }
        }

        return false
    }

    /**
     * Detaches the controller after tearing everything down, so the next applyState attaches again
     * and rescans. With no controller attached, it does nothing.
     */
    override fun refresh() {
        if (mirovikController != null) {
            removeAllAlerts()
            mirovikController = null
        }
    }
}
