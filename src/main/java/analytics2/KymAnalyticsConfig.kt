/*
 * Mutable tracking settings; loadedAt is the epoch-millisecond creation time used for cache
 * expiry.
 */
package analytics2

data class KymAnalyticsConfig(
    var trackingUrl: String,
    var downloadTrackEnable: Boolean,
    var readTrackEnable: Boolean,
    var readTrackThreshold: Int,
    var loadedAt: Long
)
