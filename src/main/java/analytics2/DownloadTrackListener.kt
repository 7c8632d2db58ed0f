/*
 * Sets the download-tracking flag from element text; only "true", ignoring case, gives true, and
 * null gives false.
 */
package analytics2

import android.sax.EndTextElementListener

class DownloadTrackListener(private val result: KymAnalyticsConfig) : EndTextElementListener {
    override fun end(body: String?) {
        result.downloadTrackEnable = java.lang.Boolean.parseBoolean(body)
    }
}
