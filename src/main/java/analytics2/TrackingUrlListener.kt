/*
 * Stores the text of the url element as the tracking URL.
 */
package analytics2

import android.sax.EndTextElementListener

class TrackingUrlListener(private val result: KymAnalyticsConfig) : EndTextElementListener {
    override fun end(body: String) {
        result.trackingUrl = body
    }
}
