/*
 * Sets the read-tracking flag; only text equal to "true", ignoring case, gives true.
 */
package analytics2

import android.sax.EndTextElementListener

class ReadTrackListener(private val result: KymAnalyticsConfig) : EndTextElementListener {
    override fun end(body: String?) {
        result.readTrackEnable = java.lang.Boolean.parseBoolean(body)
    }
}
