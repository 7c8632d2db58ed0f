// Stand-in for Google Analytics' Tracker: the analytics back end can't be reached here, so each
// hit (the tracker's own parameters, such as the screen name "&cd", under the hit's parameters) is
// written to the system log with its tracking id instead of being sent. A disabled tracker sends
// nothing.
package tracking

import android.util.Log

class HitTracker(private val trackingId: String) {
    private val params = LinkedHashMap<String, String>()

    @Volatile
    var enabled: Boolean = false

    /** A parameter that every later hit carries, until it is set again. */
    @Synchronized
    fun set(key: String, value: String?) {
        if (value == null) params.remove(key) else params[key] = value
    }

    @Synchronized
    fun send(hit: Map<String, String>) {
        if (!enabled) {
            return
        }
        val all = LinkedHashMap(params)
        all.putAll(hit)
        all["&tid"] = trackingId
        Log.i("GoogleAnalytics", all.toString())
    }
}
