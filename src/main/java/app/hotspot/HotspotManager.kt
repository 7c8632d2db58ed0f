/*
 * Tracks whether the device is at a hotspot by asking a server for a hotspot status, then
 * publishes the answer to observers or turns it into a system notification. A fetch (fetchStatus,
 * run off the main thread by refresh or by a main-looper reload message) puts the connected access
 * point's MAC, scanned MACs that pass a bloom filter and the saved geo-fence ID into the request,
 * then compares the parsed result with currentResult. Changes go out through resultSubject, and
 * fetches flagged as notifications also go out through statusSubject. State is kept in volatile
 * fields and the "Hotspot" preferences file, and subscribe and disposeIfUnobserved both lock on
 * resultSubject.
 */
package app.hotspot

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Pair

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import app.api.ResponseCache
import app.api.HttpRequestHelper
import app.comments.DelegatingCallback
import app.core.MutableRef
import app.core.NetworkUtils
import app.core.ServiceReachability
import app.core.SignalStrengthComparator
import app.core.UserNotifier
import app.hash.HashFunctions
import app.permission.PermissionHelper
import prefs.PrefsWriter
import app.settings3.AppConfig
import app.settings3.SettingsStore
import app.settings3.RemoteConfig
import app.subscriptions.DeferredActionRunnable
import app.comments.BloomFilterFetcher
import app.comments.BloomFilterResultSetter
import app.comments.ErrorConsumer
import app.comments.ErrorHandlerReference
import app.comments.MirovikHolder
import app.comments.MirovikListener
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation
import model.LibraryItem
import app.core.HotspotStatus
import java.math.BigInteger
import java.util.Collections

/**
 * HotspotManager contains business logic of hotspots location-based notifications
 */
class HotspotManager(
    val context: Context,
    val serviceProvider: ServiceReachability,
    val settings: AppConfig,
    val preferenceStore: SettingsStore,
    val notifier: UserNotifier,
    val settingsProvider: dagger.Lazy<RemoteConfig>
) : HotspotStatus {

    /**
     * Main-looper handler that turns MSG_RELOAD into a status refresh. Callers remove any queued
     * MSG_RELOAD before sending a new one, so several quick reload requests collapse into a single
     * fetch.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A reload only hits the server while someone observes resultSubject; with no
            // observers the message is dropped and no request is made.
            if (msg.what == MSG_RELOAD) {
                val message = "RELOAD hasObservers: ${resultSubject.hasObservers()}"
                val logger = timber.log.Timber.asTree()
                timber.log.Timber.tag("MIROVIK")
                logger.d(message)
                if (resultSubject.hasObservers()) {
                    refresh(false)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * The country the device is in: the mobile network's country, else the locale's (the
     * publications filter lists it first).
     */
    val myCountry: app.catalog.Country
        get() {
            // The cast is nullable, so a missing telephony service falls through to the locale
            // country, as does an empty network ISO.
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
            val iso = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() } ?: java.util.Locale.getDefault().country
            // The country is built with id 0; its display name comes from a locale holding only
            // that code. For example, a network ISO of "ca" gives "Canada" when the default locale
            // is English.
            return app.catalog.Country(0, iso, java.util.Locale("", iso).displayCountry)
        }

    /**
     * Defines if geo-fencing (tracking user location and alerting when arrived to hotspot)
     * is in use
     */
    override val isGeofenceEnabled: Boolean
        get() = geofence?.isEnabled ?: false

    /** Whether the hotspot feature is on in the app's configuration. */
    val isEnabled: Boolean
        get() = settings.featureFlags.isHotspotsEnable

    @Volatile
    var lastScanTime: Long = 0

    /**
     * Defines if Wi-Fi scanning to request hotspot status from server should be performed
     */
    @Volatile
    override var wifiScanEnabled = false

    /**
     * Compared in subscribe with the milliseconds since lastScanTime. At its initial 0, any time
     * gap above zero makes subscribe schedule a reload rather than re-emit the cached result.
     */
    @Volatile
    var notificationInterval = 0

    /**
     * Last result accepted from the server; replaced only in fetchStatus when the parsed result
     * differs from it.
     */
    @Volatile
    override var currentResult: LibraryItem = LibraryItem()

    /**
     * Result that currentResult replaced. subscribe sets its changed flag when the state of the
     * two differs.
     */
    @Volatile
    var previousResult: LibraryItem = LibraryItem()

    /**
     * Receives a (result, changed) pair when fetchStatus sees a change, and again whenever
     * subscribe re-emits the cached result. Its observer count decides whether reloads run and
     * whether a system notification is shown.
     */
    val resultSubject = io.reactivex.subjects.PublishSubject.create<Pair<LibraryItem, Boolean>>()
    /**
     * Emits once for every fetch started with isNotification set, whether the result changed or
     * not.
     */
    val statusSubject = io.reactivex.subjects.PublishSubject.create<Pair<LibraryItem, Boolean>>()
    /**
     * In-memory copy of the last notified hotspot ID; init loads it from preferences and
     * markNotificationShown keeps both copies equal.
     */
    var lastNotifiedId: String?

    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Private preferences file holding the saved hotspot location, the per-ID notification times
     * and the last notified and welcomed IDs.
     */
    val hotspotPrefs: SharedPreferences = context.getSharedPreferences("Hotspot", Context.MODE_PRIVATE)

    /**
     * Receives hotspot locations and state updates after each fetch. Every use is null-safe, so
     * while it is null geo-fencing steps are skipped.
     */
    var geofence: MirovikListener? = null
    /**
     * Its mirovik filter decides which scanned access points are reported. In the code shown it is
     * assigned only in init, and while it is null fetchStatus sends no scanned MACs.
     */
    var wifiScanner: MirovikHolder? = null
    @JvmField
    var lastWelcomeId: String?

    var currentNetworkId: String? = null
    /**
     * Action deferred until location access is settled. It runs at most once in runPendingAction
     * and is cleared when the user cancels a permission dialog.
     */
    var pendingAction: Runnable? = null

    companion object {
        /**
         * Handler message code for a reload; removeMessages uses it to drop queued reloads.
         */
        private const val MSG_RELOAD = 1
        /**
         * Preference key for the ID of the last hotspot that got a notification.
         */
        private const val LAST_NOTIFICATION_ID = "HS.NOTIF.LAST"
        /**
         * Prefixed to a hotspot ID to make the key for that hotspot's last-notification time, e.g.
         * ID "42" gives "HS.NOTIF.42".
         */
        private const val NOTIFICATION_ID_PREFIX = "HS.NOTIF."
        /**
         * The four CURRENT keys are written together by saveCurrentLocation and removed together
         * by clearCurrentHotspot. getCurrentLocation treats a missing ID as "no location",
         * whatever the other three hold.
         */
        private const val CURRENT_ID = "HS.CURRENT.ID"
        private const val CURRENT_LAT = "HS.CURRENT.LAT"
        private const val CURRENT_LNG = "HS.CURRENT.LNG"
        private const val CURRENT_RADIUS = "HS.CURRENT.RADIUS"

        /**
         * Preference key for the last welcomed hotspot ID; init removes it when the welcome popup
         * should show on every start.
         */
        private const val LAST_WELCOME_ID = "HS.WELCOME.LAST"
        /**
         * Location permission shared preference. Used for checking if already asked for permission
         */
        private const val LOCATION_PERMISSION_ASKED = "Permission.Asked.android.permission.ACCESS_FINE_LOCATION"
        /**
         * Opt-out for geo-fencing. If true the user opted out from geo-fencing
         */
        private const val PREF_LOCATION_OPTOUT = "HS.LOCFENC.OPTOUT"
    }

    /**
     * Registers this instance as the current HotspotStatus before anything else. It then restores
     * the remembered IDs and, only when the hotspot feature flag is on, sets up scanning, the
     * first reload and the service and network subscriptions.
     */
    init {
        HotspotStatus.current = this
        lastNotifiedId = hotspotPrefs.getString(LAST_NOTIFICATION_ID, null)
        lastWelcomeId = hotspotPrefs.getString(LAST_WELCOME_ID, null)

        if (settings.featureFlags.isHotspotsEnable) {
            // wifiScanEnabled is only read here, at construction, so this branch depends on the
            // value the property holds when the object is created.
            if (wifiScanEnabled) {
                val wifiScanner = MirovikHolder()
                // The bloom filter is fetched on an io thread, and its result is handed to the new
                // scanner through BloomFilterResultSetter; errors go to the "WifiScanner" logger.
                val filterSource = io.reactivex.Observable.create(BloomFilterFetcher()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                val logger = timber.log.Timber.asTree()
                timber.log.Timber.tag("WifiScanner")
                filterSource.subscribe(
                    io.reactivex.internal.observers.LambdaObserver(
                        DelegatingCallback(1, BloomFilterResultSetter(wifiScanner)),
                        ErrorConsumer(0, ErrorHandlerReference(logger)),
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
                    )
                )
                // The scanner is published to the field right after the subscription starts, so
                // fetchStatus can see it before its filter arrives. In that case the null mirovik
                // check skips every scanned MAC.
                this.wifiScanner = wifiScanner
            }

            // if "show on app start" setting is enabled clear last welcome key so that
            // the welcome popup is shown again
            if (settingsProvider.get().getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
                // Clearing both the field and the stored key keeps the in-memory and persisted
                // welcome IDs equal.
                lastWelcomeId = null
                hotspotPrefs.edit().remove(LAST_WELCOME_ID).apply()
            }

            // The first reload is queued on the main looper, not run inline. When it is handled it
            // fetches only if an observer has subscribed by then.
            handler.removeMessages(MSG_RELOAD)
            handler.sendEmptyMessage(MSG_RELOAD)

            // Geo-fencing state is applied only when scanning is on, the user has not opted out
            // and the geofence reports itself enabled. The same three-part check appears in
            // fetchStatus and runPendingAction.
            if (wifiScanEnabled && !isLocationOptedOut) {
                geofence?.apply {
                    if (isEnabled) {
                        applyState(this@HotspotManager, false)
                    }
                }
            }

            // ResultConsumer gets this manager and listens to the reachability service; its
            // disposable is kept in disposables, so disposeIfUnobserved can clear it.
            disposables.add(serviceProvider.subscribe(
                ResultConsumer(this)))
            // Network changes are routed to MirovikCallbacks with this manager.
            NetworkUtils.subscribeToNetwork(MirovikCallbacks(0, this) as io.reactivex.functions.Consumer<Boolean>)
        }
    }

    /**
     * Whether the user opted out of geo-fencing location tracking
     */
    val isLocationOptedOut: Boolean
        get() = preferenceStore.prefs.getBoolean(PREF_LOCATION_OPTOUT, false)

    /**
     * Returns current hotspot location from shared preferences
     */
    fun getCurrentLocation(): HotspotLocation? {
        // The ID decides whether a location exists; the coordinates fall back to 0 and the radius
        // to 0 if their keys are absent.
        val id = hotspotPrefs.getString(CURRENT_ID, null)

        if (id != null) {
            val lat = hotspotPrefs.getFloat(CURRENT_LAT, 0f)
            val lng = hotspotPrefs.getFloat(CURRENT_LNG, 0f)
            val radius = hotspotPrefs.getLong(CURRENT_RADIUS, 0)

            // Coordinates are stored as floats, so the doubles returned here carry only float
            // precision, not the precision originally passed to saveCurrentLocation.
            return HotspotLocation(id, lat.toDouble(), lng.toDouble(), radius)
        }

        return null
    }

    /**
     * Clears currently known hotspot location in shared preferences
     */
    fun clearCurrentHotspot() {
        // Removes all four location keys in one asynchronous apply. After this, fetchStatus sends
        // no geo-fence-id.
        hotspotPrefs.edit()
            .remove(CURRENT_ID)
            .remove(CURRENT_LAT)
            .remove(CURRENT_LNG)
            .remove(CURRENT_RADIUS)
            .apply()
    }

    /**
     * Saves current location information and handles the found hotspot
     */
    fun saveCurrentLocation(hotspotId: String?, latitude: Double, longitude: Double, radius: Long, isNotification: Boolean) {
        // Latitude and longitude are narrowed to float to fit SharedPreferences, losing precision
        // beyond float range. The apply is asynchronous, but the in-memory preferences already
        // hold the values when onHotspotFound runs.
        hotspotPrefs.edit()
            .putString(CURRENT_ID, hotspotId)
            .putFloat(CURRENT_LAT, latitude.toFloat())
            .putFloat(CURRENT_LNG, longitude.toFloat())
            .putLong(CURRENT_RADIUS, radius)
            .apply()

        // Handling runs after the save, so a refresh started here finds the new location through
        // getCurrentLocation and sends its ID.
        onHotspotFound(hotspotId, isNotification)
    }

    /**
     * Subscribes a listener to hotspot status results
     */
    fun subscribe(listener: StatusListener): io.reactivex.disposables.Disposable {
        // An IllegalStateException anywhere in the block is logged and answered with an empty
        // disposable, so the caller always gets something it can dispose.
        return try {
            // Locked on the same object as disposeIfUnobserved, so the observer count cannot
            // change between the check and the subscription.
            synchronized(resultSubject) {
                // The count is taken before subscribing, so it tells whether this listener is the
                // first one.
                val hadObservers = resultSubject.hasObservers()
                // Listeners always get results on the main thread, whichever thread emits them.
                val subscription =
                    (resultSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                        .subscribe(listener)
                // Computed before any emission, from the state of the current and previous
                // results, not from their full equality as in fetchStatus.
                val statusChanged = currentResult.state != previousResult.state
                // With the feature off the cached result is still emitted, so the new listener
                // gets an answer without a server request.
                if (!settings.featureFlags.isHotspotsEnable) {
                    // hotspots are disabled: just emit the current result
                    resultSubject.onNext(Pair(currentResult, statusChanged))
                } else {
                    // subscribe to service changes when nobody observes the results yet
                    if (!hadObservers) {
                        // A first observer re-subscribes to the reachability service. These
                        // subscriptions are also added to disposables.
                        val resultConsumer = ResultConsumer(this)
                        disposables.add(serviceProvider.subscribe(resultConsumer))
                    }

                    // compare the network of the last request with the current one
                    val oldNetwork = currentNetworkId
                    // The current SSID is compared with the SSID recorded by the last fetchStatus.
                    val newNetwork = NetworkUtils.getWifiSsid()

                    // Reuse needs the same network and a fresh enough scan. Two empty SSIDs count
                    // as the same network, and so do two equal non-empty ones. Example: old
                    // "Cafe", new "Cafe", scan 5,000 ms ago with notificationInterval 60,000
                    // re-emits the cached result; a new SSID "Library" schedules a reload instead.
                    if ((TextUtils.isEmpty(oldNetwork) && (TextUtils.isEmpty(newNetwork)) ||
                                (!TextUtils.isEmpty(oldNetwork) && oldNetwork == newNetwork))
                        && (System.currentTimeMillis() - lastScanTime) <= notificationInterval
                    ) {
                        // same network and recent enough: emit the last result
                        // and cancel the notification
                        resultSubject.onNext(Pair(currentResult, statusChanged))
                        // While a listener shows the result in the app, the system notification is
                        // dropped.
                        notifier.cancelNotification(context)
                    } else {
                        // otherwise reload the status from the server after 250 ms
                        handler.removeMessages(MSG_RELOAD)
                        // The 250 ms delay, after removing queued reloads, groups quick subscribe
                        // calls into one server request. The reload itself checks for observers
                        // again when it runs.
                        handler.sendEmptyMessageDelayed(MSG_RELOAD, 250)
                    }
                }
                // The subscription is returned even when emissions were made above; those
                // emissions reach this listener, because it subscribed before them.
                subscription
            }
        } catch (e: IllegalStateException) {
            timber.log.Timber.e(e)
            io.reactivex.internal.disposables.EmptyDisposable.INSTANCE
        }
    }

    /**
     * Reloads the hotspot status from the server in the background
     */
    fun refresh(isNotification: Boolean) {
        // Nothing is fetched while the feature is off or no service is preferred.
        if (settings.featureFlags.isHotspotsEnable && serviceProvider.preferredService != null) {
            // fetchStatus runs on an io thread, and onErrorComplete drops any error it throws, so
            // a failed fetch leaves the current result unchanged.
            val observer =
            (
                io.reactivex.Completable.fromAction { fetchStatus(isNotification) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            )
                .onErrorComplete().subscribe()
            // Kept in disposables, so disposeIfUnobserved can stop a running fetch once no one
            // observes.
            disposables.add(observer)
        }
    }


    /**
     * Blocking: builds the request, calls the server and then publishes the outcome. refresh runs
     * it on an io thread. The network ID and scan time are recorded before the request starts, so
     * subscribe measures freshness from the attempt, even if the request fails.
     */
    fun fetchStatus(isNotification: Boolean) {
        // Starts at currentResult and is handed to the response listeners. If parsing leaves it
        // unchanged, the comparison after the request reports no change.
        val result = MutableRef(currentResult)

        val current = serviceProvider.preferredService
        var statusChanged: Boolean
        val currentNetworkId = NetworkUtils.getWifiSsid()
        this.currentNetworkId = currentNetworkId
        lastScanTime = System.currentTimeMillis()
        val statusParameters = StringBuilder()
        // The !! on appContext assumes NetworkUtils has been given a context; without one this
        // line throws before any request is sent.
        val wifiManager = NetworkUtils.appContext!!.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val macAddress: String? = try {
            // A null connection info gives an empty BSSID, and any failure here is logged and also
            // gives an empty BSSID, so the request is still sent.
            val connectionInfo = wifiManager!!.connectionInfo
            if (connectionInfo != null) connectionInfo.bssid else ""
        } catch (ex: Throwable) {
            timber.log.Timber.e(ex)
            ""
        }
        // The parameters are XML fragments joined into one string, e.g.
        // "<CurrentMACAddress>N</CurrentMACAddress><HotSpotMACAddresses>a,b</HotSpotMACAddresses><geo-fence-id>id</geo-fence-id>".
        // The MAC is sent as a number made by macToBigInteger.
        statusParameters.append("<CurrentMACAddress>")
        statusParameters.append(NetworkUtils.macToBigInteger(macAddress))
        statusParameters.append("</CurrentMACAddress>")

        // if Wi-Fi hotspot scanning enabled send also scanned MAC addresses
        wifiScanner?.apply {
            val macNumsSb = StringBuilder()
            val filterResult = ArrayList<BigInteger>(10)

            val scanResult: List<ScanResult> = try {
                val appContext = NetworkUtils.appContext
                // Both location permissions must be granted (PERMISSION_GRANTED is 0) before scan
                // results are read. Otherwise the list is empty and no scanned MACs are sent.
                if (appContext != null &&
                    androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == 0 &&
                    androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                ) {
                    val scanManager = appContext.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?
                    val results = scanManager?.scanResults
                    if (results != null && results.isNotEmpty()) {
                        // Results are sorted in place by SignalStrengthComparator before
                        // filtering, and that order carries over to the comma-separated list.
                        Collections.sort(results, SignalStrengthComparator())
                        results
                    } else {
                        emptyList()
                    }
                } else {
                    emptyList()
                }
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
                // Any failure while reading or sorting scan results is logged and treated as an
                // empty scan, so the request still goes out.
                emptyList()
            }

            for (scanItem in scanResult) {
                val macBigItem = NetworkUtils.macToBigInteger(scanItem.BSSID)
                val filterModel = mirovik
                // An access point is checked only when the filter has arrived and its BSSID
                // converts to a number.
                if (filterModel != null && macBigItem != null) {
                    // bloom filter lookup of the scanned MAC address
                    val bytes = macBigItem.toString().toByteArray()
                    // Double hashing: the second hash is seeded with the first, and both are read
                    // as unsigned 32-bit values through the 0xffffffff mask.
                    val firstHash = HashFunctions.hash32(bytes, bytes.size, -1756908916).toLong() and 0xffffffffL
                    val secondHash = HashFunctions.hash32(bytes, bytes.size, firstHash.toInt()).toLong() and 0xffffffffL
                    var index = 0
                    var matches = 0
                    while (index < filterModel.hashCount) {
                        // Probe i tests bit (first + i × second), cut to 32 unsigned bits, modulo
                        // the filter size. Example: with size 64, a probe landing on bit 19 reads
                        // byte 19 shr 3 = 2 and tests the mask 1 shl 3 = 8.
                        val bit = ((index * secondHash + firstHash).toInt().toLong() and 0xffffffffL) % filterModel.size
                        val bitsByte = filterModel.bits[(bit shr 3).toInt()]
                        if (((1 shl (bit % 8L).toInt()).toByte().toInt() and bitsByte.toInt()) != 0) {
                            matches++
                        }
                        index++
                    }
                    // A MAC passes only if every probe hits a set bit; with hashCount 3 all three
                    // must match. One clear bit proves the MAC is not in the set, while passing
                    // means it may be.
                    if (matches == filterModel.hashCount) {
                        filterResult.add(macBigItem)
                    }
                }
            }

            // Passing MACs are joined with commas. The HotSpotMACAddresses element is added only
            // when at least one passed.
            for (macNum in filterResult) {
                if (macNumsSb.isNotEmpty()) {
                    macNumsSb.append(",")
                }
                macNumsSb.append(macNum)
            }

            if (macNumsSb.isNotEmpty()) {
                statusParameters.append("<HotSpotMACAddresses>")
                statusParameters.append(macNumsSb)
                statusParameters.append("</HotSpotMACAddresses>")
            }
        }

        // if a hotspot location is known add its geo-fence ID to the request
        val currentLocationId = getCurrentLocation()
        if (currentLocationId != null) {
            statusParameters.append("<geo-fence-id>")
            statusParameters.append(currentLocationId.locationId)
            statusParameters.append("</geo-fence-id>")
        }

        val locations = ArrayList<HotspotLocation>()
        // The SAX listeners are registered before the request runs. account-status fills result,
        // call-interval goes to IntTextListener with this manager, and each location element
        // inside mirovik-locations is added to locations.
        val request = HttpRequestHelper("get-hotspot-status", false)
            .apply {
                extraParams = statusParameters.toString()
                responseSaxElement
                    .getChild("account-status")
                    .setStartElementListener(AccountStatusListener(this@HotspotManager, result))
                responseSaxElement
                    .getChild("call-interval")
                    .setEndTextElementListener(IntTextListener(0, this@HotspotManager))

                responseSaxElement
                    .getChild("account-status")
                    .getChild("mirovik-locations")
                    .getChild("location")
                    .setStartElementListener(HotspotLocationListener(locations))
            }

        try {
            // A failed request throws to the catch below. It is logged there, so nothing is
            // published and the results stay as they were.
            request.request(current, null)

            // Compares the full results, unlike the state-only check in subscribe.
            statusChanged = (currentResult != result.value)

            // An empty location list leaves the geofence's hotspots as they were.
            if (locations.isNotEmpty()) { // update locations if server sent them
                geofence?.showHotspots(locations)
            }

            // After each successful request the geofence either gets its state reapplied (scanning
            // on, not opted out, enabled) or is refreshed.
            geofence?.let {
                when {
                    wifiScanEnabled && !isLocationOptedOut && it.isEnabled -> {
                        it.applyState(this, false)
                    }
                    else -> {
                        it.refresh()
                    }
                }
            }

            // Notification-triggered fetches always report to statusSubject, even when nothing
            // changed, so its listeners can tell a repeat from a change.
            if (isNotification) {
                statusSubject.onNext(Pair(result.value, statusChanged))
            }

            if (statusChanged) {

                // On a change the response memory cache is trimmed with -1. A failure there is
                // only logged, so the new result is still published.
                val cache = ResponseCache.CACHE.memoryCache
                if (cache != null) {
                    try {
                        cache.trimToSize(-1)
                    } catch (ex: Exception) {
                        timber.log.Timber.e(ex)
                    }
                }

                // previousResult is moved first, so the next subscribe sees the old and new states
                // side by side.
                previousResult = currentResult
                currentResult = result.value
                resultSubject.onNext(Pair(result.value, statusChanged))

                // With no observer the user gets a system notification for an active hotspot, if
                // the per-hotspot interval allows it. Otherwise, or when the app is observing, any
                // shown notification is cancelled.
                if (!resultSubject.hasObservers()) {
                    if (currentResult.isActive) {
                        if (shouldShowNotification(currentResult.key)) {

                            context.apply {
                                val titleText = getString(R.string.app_label)
                                // The notification body is the cover URL when present, otherwise
                                // the subtitle.
                                val messageText = if (TextUtils.isEmpty(currentResult.coverUrl))
                                    currentResult.subtitle
                                else
                                    currentResult.coverUrl
                                notifier.showNotification(context, titleText, messageText)
                            }

                            // Recording the time and ID right after showing starts a new interval
                            // for this hotspot in shouldShowNotification.
                            markNotificationShown(currentResult.key)
                        }
                    } else {
                        notifier.cancelNotification(context)
                    }
                } else {
                    notifier.cancelNotification(context)
                }
            }
        } catch (ex: Exception) {
            timber.log.Timber.e(ex)
        }
    }

    /**
     * Handles when specific hotspot found: shows an offline notification or refreshes the status
     *
     * @param hotspotId ID of found hotspot
     */
    fun onHotspotFound(hotspotId: String?, isNotification: Boolean) {
        // Offline, the server cannot be asked, so a generic "hotspot nearby" notification is shown
        // instead. This needs a non-empty ID and the same interval check as online notifications.
        if (!NetworkUtils.isNetworkConnected()) {
            if (!TextUtils.isEmpty(hotspotId)) {
                if (shouldShowNotification(hotspotId)) {
                    context.apply {
                        val titleText = getString(R.string.app_label)

                        notifier.showNotification(this, titleText, getString(R.string.hotspot_nearby_offline))
                    }

                    markNotificationShown(hotspotId)
                }
            }
        } else {
            // if online refresh the status from server
            refresh(isNotification)
        }
    }

    /**
     * Determines whether hotspot notification about one with current ID should be shown or not
     */
    fun shouldShowNotification(id: String?): Boolean {
        // Holds the suppress flag; when it is set, or the ID is empty, this returns false.
        val shouldShow = settings.appMode.suppressNotifications

        if (!TextUtils.isEmpty(id) && !shouldShow) {
            val lastShown: Long
            val key = NOTIFICATION_ID_PREFIX + id
            lastShown = hotspotPrefs.getLong(key, 0)
            // The configured value is in hours and multiplied into milliseconds. Example: 3 gives
            // 10,800,000 ms, so a hotspot notified 2 hours ago fails the time test.
            val interval: Long = settingsProvider.get().getInt(3, "HOTSPOT_NOTIFICATION_INTERVAL") * 3600000L
            // check also if notification will be shown only if the hotspot changes
            val showOnSwitch = settingsProvider.get().getBoolean("NOTIFICATION_SHOW_ON_SWITCH", false)
            // Either enough time has passed or, with show-on-switch on, the hotspot differs from
            // the last one notified. An ID never shown reads lastShown 0 and so always passes the
            // time test.
            val showNotification = (System.currentTimeMillis() - lastShown > interval ||
                    showOnSwitch && id != lastNotifiedId)

            val logger = timber.log.Timber.asTree()
            timber.log.Timber.tag("MIROVIK")
            logger.d(
                "$id shouldShowNotification $showNotification: " +
                        "${System.currentTimeMillis() - lastShown > interval} || " +
                        (showOnSwitch && id != lastNotifiedId)
            )

            return showNotification
        }
        return false
    }

    /**
     * Marks that hotspot notification for specified ID is shown
     * @param id ID of shown hotspot
     */
    fun markNotificationShown(id: String?) {
        // The per-ID time and the last ID are written in one asynchronous edit; the field is set
        // right after, so later checks in this process see the new ID at once.
        hotspotPrefs
            .edit()
            .putLong(NOTIFICATION_ID_PREFIX + id, System.currentTimeMillis())
            .putString(LAST_NOTIFICATION_ID, id)
            .apply()

        lastNotifiedId = id
    }

    /**
     * Disposes everything if there are no more observers
     */
    fun disposeIfUnobserved() = try {
        // Uses the same lock as subscribe, so a listener that is subscribing cannot lose its
        // service subscription halfway through.
        synchronized(resultSubject) {
            if (!resultSubject.hasObservers()) {
                // clear disposes the running fetches and service subscriptions but leaves the
                // container usable, so a later subscribe or refresh can add to it again.
                disposables.clear()
            }
        }
    } catch (e: IllegalStateException) {
        timber.log.Timber.e(e)
    }

    /**
     * Requests location permission from specific activity
     *
     * @param activity activity to make request from
     * @param code action code.
     */
    fun requestLocationPermission(activity: FragmentActivity, code: Int, onMirovikPermitted: DeferredActionRunnable?) {
        // A non-null action replaces any pending one; passing null keeps the earlier one.
        onMirovikPermitted?.apply {
            pendingAction = this
        }

        val permission = Manifest.permission.ACCESS_FINE_LOCATION

        // Only a missing fine-location permission enters this block; when it is granted, the flow
        // goes straight to the geofence check below.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                activity,
                permission
            ) != 0
        ) {
            // If the asked flag is set in the app database preferences, an explanatory dialog
            // comes before the request. Cancelling it in any way clears the pending action.
            val prefs = activity.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
            if (prefs.getBoolean(LOCATION_PERMISSION_ASKED, false)) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.hotspot_enable_gifts)
                    .setMessage(R.string.hotspot_enable_location_application)
                    .setPositiveButton(R.string.btn_allow) { _, _ ->
                        PermissionHelper.requestMissingPermissions(activity, permission)
                    }
                    .setNegativeButton(R.string.btn_cancel) { _, _ ->
                        resetPendingAction()
                    }
                    .setOnCancelListener {
                        resetPendingAction()
                    }
                    .setCancelable(true)
                    .show()

                return
            }

            // Code 125 asks the system directly with that same request code and skips
            // PermissionHelper.
            if (code == 125) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        permission
                    ), 125
                )
                return
            }

            // Returns when PermissionHelper reports that it started a request. Otherwise the flow
            // goes on to the geofence check.
            if (PermissionHelper.requestMissingPermissions(activity, permission)) {
                return
            }
        }

        // Only code 22001 moves on to the geofence step, and only when the geofence has hot zones.
        // If it is not tracking, the user is sent to location settings; if it is, the pending
        // action runs.
        if (code == 22001) {
            geofence?.apply {
                if (hasHotzones()) {
                    if (!isTracking) {
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.hotspot_enable_gifts)
                            .setMessage(R.string.hotspot_enable_location)
                            .setPositiveButton(R.string.btn_allow) { _, _ ->
                                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            }
                            .setNegativeButton(R.string.btn_cancel) { _, _ ->
                                resetPendingAction()
                            }
                            .setOnCancelListener {
                                resetPendingAction()
                            }
                            .setCancelable(true)
                            .show()
                    } else {
                        runPendingAction()
                    }
                }
            }
        }
    }

    /**
     * Drops the deferred action when the user declines a dialog.
     */
    private fun resetPendingAction() {
        pendingAction = null
    }

    /**
     * Reapplies geo-fencing under the same three-part check as init, then runs the deferred
     * action.
     */
    fun runPendingAction() {
        if (wifiScanEnabled && !isLocationOptedOut) {
            geofence?.apply {
                if (isEnabled) {
                    applyState(this@HotspotManager, false)
                }
            }
        }

        // The field is cleared before run, so the action runs once even if it calls this method
        // again.
        pendingAction?.let {
            pendingAction = null
            it.run()
        }
    }

    /**
     * Single-method listener for (result, changed) pairs delivered on the main thread by
     * subscribe.
     */
    fun interface StatusListener : io.reactivex.functions.Consumer<Pair<LibraryItem, Boolean>>

    /**
     * Sets user opt out for geo-fencing location tracking and applies or resets
     * the geo-fencing state accordingly
     */
    fun setOptOut(optOut: Boolean, showNotification: Boolean) {
        /**
         * The opt-out is saved before geo-fencing changes, so isLocationOptedOut already gives the
         * new value to later checks.
         */
        PrefsWriter.write(preferenceStore.prefs, PREF_LOCATION_OPTOUT, optOut)

        /**
         * Opting back in reapplies state only when scanning is on and the geofence is enabled, and
         * passes showNotification through. Opting out always refreshes the geofence.
         */
        if (!optOut) {
            geofence?.apply {
                // tracking allowed again: apply the geo-fencing state
                if (wifiScanEnabled) {
                    if (isEnabled) {
                        applyState(this@HotspotManager, showNotification)
                    }
                }
            }
        } else {
            // opted out: reset geo-fencing
            geofence?.refresh()
        }
    }
}
