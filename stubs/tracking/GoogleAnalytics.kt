// Stand-in for Google Analytics (the Play services analytics SDK, not served here): the process-wide
// analytics instance that makes one hit tracker per tracking id. See HitTracker for where the hits
// go.
package tracking

import android.content.Context

class GoogleAnalytics private constructor() {
    private val trackers = HashMap<String, HitTracker>()

    /** The tracker for this tracking id, made on first use. */
    @Synchronized
    fun newTracker(trackingId: String): HitTracker = trackers.getOrPut(trackingId) { HitTracker(trackingId) }

    companion object {
        @Volatile
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics =
            instance ?: synchronized(this) { instance ?: GoogleAnalytics().also { instance = it } }
    }
}
