package app.settings

import app.api.MirovikRequests
import app.hotspot.HotspotManager
import timber.log.Timber

class MirovikSettingsImpl(private val mirovikController: HotspotManager) : FeatureToggles {

    /**
     * Visible only when location is not opted out and geofencing is on.
     */
    override fun isVisible(): Boolean = mirovikController.run {
        !isLocationOptedOut && isGeofenceEnabled
    }

    override fun isActive(): Boolean = mirovikController.wifiScanEnabled

    override fun setEnabled(enabled: Boolean) {
        mirovikController.setOptOut(enabled, false)
    }

    /**
     * Status is refetched only when the request completes without an error (blockingGet returns null); exceptions are logged, and the
     * current wifiScanEnabled value is returned either way.
     */
    override fun toggle(checked: Boolean): Boolean {
        try {
            if (MirovikRequests.setMirovikStatus(checked).blockingGet() == null) {
                mirovikController.fetchStatus(false)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return mirovikController.wifiScanEnabled
    }

    override fun isRunning(): Boolean = mirovikController.geofence != null
}
