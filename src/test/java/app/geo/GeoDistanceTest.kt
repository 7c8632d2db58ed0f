package app.geo

import android.app.Application
import model.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hotspot distance the geofencing scanner compares with each hotzone's radius. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoDistanceTest {
    private fun dms(d: Int, m: Int, s: Double) = Math.signum(d.toDouble()) * (Math.abs(d) + m / 60.0 + s / 3600.0)

    @Test
    fun distanceOnTheEllipsoid() {
        // Vincenty's own check: Flinders Peak to Buninyong is 54 972.271 m.
        val flinders = GeoPoint(dms(-37, 57, 3.72030), dms(144, 25, 29.52440))
        val buninyong = GeoPoint(dms(-37, 39, 10.15610), dms(143, 55, 35.38390))
        assertEquals(54972.271, GeoDistance.distance(flinders, buninyong), 0.01)
        // One degree along the equator is one degree of the equatorial radius.
        assertEquals(111319.491, GeoDistance.distance(GeoPoint(0.0, 0.0), GeoPoint(0.0, 1.0)), 0.01)
        assertEquals(0.0, GeoDistance.distance(buninyong, buninyong), 0.0)
    }
}
