/*
 * Fetches the tracking configuration with an HTTP request whose XML reply is read by SAX
 * listeners. call builds a default config and registers one listener on each child of the tracking
 * element, and each listener writes its field into that shared config. It then sends the request
 * through the fallback service and returns the config.
 */
package analytics2

import android.sax.Element
import app.api.HttpRequestHelper
import java.util.concurrent.Callable

class TrackingConfigFetcher(private val service: AnalyticsService) :
    Callable<KymAnalyticsConfig> {
    @Throws(Exception::class)
    override fun call(): KymAnalyticsConfig {
        // Fields missing from the reply keep these defaults: an empty url, both flags off and a
        // threshold of 0.
        val config = KymAnalyticsConfig("", false, false, 0, System.currentTimeMillis())
        val request = HttpRequestHelper("get-tracking-config", false)
        val trackingElement: Element = request.responseSaxElement.getChild("tracking")
        trackingElement.getChild("url").setEndTextElementListener(TrackingUrlListener(config))
        trackingElement.getChild("downloadTrackEnable")
            .setEndTextElementListener(DownloadTrackListener(config))
        trackingElement.getChild("readTrackEnable")
            .setEndTextElementListener(ReadTrackListener(config))
        trackingElement.getChild("readTrackThreshold")
            .setEndTextElementListener(ReadThresholdListener(config))
        request.request(service.serviceManager.fallbackService, null);
        return config;
    }
}
