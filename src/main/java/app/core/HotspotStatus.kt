package app.core

import model.LibraryItem

/**
 * The hotspot state the catalog's refresh reads: whether Wi-Fi scanning is on and the current
 * hotspot result. The hotspot manager is the one; it sets [current] when it is made.
 */
interface HotspotStatus {
    val wifiScanEnabled: Boolean
    val currentResult: LibraryItem
    /** Whether geofencing (alerts on arriving at a hotspot) is in use. */
    val isGeofenceEnabled: Boolean get() = false

    companion object {
        @JvmStatic
        var current: HotspotStatus? = null
    }
}
