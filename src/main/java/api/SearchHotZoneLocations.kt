package api

import android.location.Location
import android.util.Pair
import app.gallery.ServiceCursorHelper
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single
import mirovik.GeoBounds
import model.GeoPoint

/**
 * The hotspot map's requests to the content server: the hotspots within a region of the map, and
 * the region that a search for a place or hotspot name finds (with the found hotspot nearest to
 * the reader).
 */
object SearchHotZoneLocations {

    /**
     * The hotspots (clusters of them at low zoom) within the rectangle, nearest to the reader's
     * location when known, of those matching the pattern when one is given.
     */
    @JvmStatic
    fun load(location: Location?, zoom: Int, maxLat: Double, maxLng: Double, minLat: Double, minLng: Double, pattern: String?): Single<JsonElement> {
        val request = ApiRequest(ServiceCursorHelper.currentService(), "SponsorshipManager/SearchMiroVikClusters")
        request.addQueryParameter("zoomLevel", zoom.toString())
        request.addQueryParameter("northEastLat", maxLat.toString())
        request.addQueryParameter("northEastLng", maxLng.toString())
        request.addQueryParameter("southWestLat", minLat.toString())
        request.addQueryParameter("southWestLng", minLng.toString())
        addLocation(request, location)
        if (!pattern.isNullOrEmpty()) {
            request.addQueryParameter("pattern", pattern)
        }
        return json(request)
    }

    /**
     * The region that the search finds and its hotspot nearest to the reader; both null when the
     * answer has no region (a corner at 0), so that the caller reloads the region it shows.
     */
    @JvmStatic
    fun search(location: Location?, zoom: Int, pattern: String?): Single<Pair<GeoBounds?, HotSpotInfo?>> {
        val request = ApiRequest(ServiceCursorHelper.currentService(), "SponsorshipManager/SearchMiroVikClustersWithBounds")
        request.addQueryParameter("zoomLevel", zoom.toString())
        request.addQueryParameter("pattern", pattern ?: "")
        addLocation(request, location)
        return json(request).map { response ->
            val answer = response.takeIf { it.isJsonObject }?.asJsonObject
            val corners = listOf("SWLat", "SWLng", "NELat", "NELng").map { answer?.get(it)?.asDouble ?: 0.0 }
            if (answer == null || corners.any { it == 0.0 }) {
                Pair<GeoBounds?, HotSpotInfo?>(null, null)
            } else {
                val nearest = answer.getAsJsonArray("Locations")
                    ?.map { HotSpotInfo(it.asJsonObject) }
                    ?.minByOrNull { it.distance }
                Pair<GeoBounds?, HotSpotInfo?>(GeoBounds(GeoPoint(corners[0], corners[1]), GeoPoint(corners[2], corners[3])), nearest)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun json(request: ApiRequest): Single<JsonElement> = (request.get() as Single<Any>).map { it as JsonElement }

    private fun addLocation(request: ApiRequest, location: Location?) {
        if (location != null) {
            request.addQueryParameter("myLat", location.latitude.toString())
            request.addQueryParameter("myLng", location.longitude.toString())
        }
    }
}
