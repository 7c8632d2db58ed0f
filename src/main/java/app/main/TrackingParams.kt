/*
 * Holds the list of analytics trackers, empty by default, printed under the name Params.
 */
package app.main

import analytics.Tracker

data class TrackingParams(
    val trackers: List<Tracker> = emptyList()
) {
    override fun toString(): String = "Params(trackers=$trackers)"
}
