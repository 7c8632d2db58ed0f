package analytics2

import android.sax.EndTextElementListener

class ReadThresholdListener(private val result: KymAnalyticsConfig) : EndTextElementListener {
    /**
     * A non-numeric body throws NumberFormatException; for example "5" becomes 300000.
     */
    override fun end(body: String) {
        // Threshold arrives in minutes and is kept in milliseconds
        result.readTrackThreshold = body.toInt() * 60 * 1000
    }
}
