/*
 * Orders hotspot markers by ascending distance using only -1, 0 or 1. For example, distances 2 and
 * 7 give -1.
 */
package app.hotspot2

import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker

object HotSpotDistanceComparator : Function2<HotSpotInfoMarker, HotSpotInfoMarker, Int> {
    override fun invoke(m1: HotSpotInfoMarker, m2: HotSpotInfoMarker): Int {
        val d1 = m1.distance
        val d2 = m2.distance

        return when {
            d1 < d2 -> -1
            d1 == d2 -> 0
            else -> 1
        }
    }
}
