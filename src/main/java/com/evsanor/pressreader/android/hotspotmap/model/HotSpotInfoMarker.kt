/*
 * Extends a parsed hotspot with Google Maps MarkerOptions built once at construction, setting the
 * title, a position from latitude and longitude, and an icon chosen from the hotspot's state.
 */
package com.evsanor.pressreader.android.hotspotmap.model

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo

import com.google.android.gms.maps.model.Marker

class HotSpotInfoMarker(jsonObject: JsonObject) : HotSpotInfo(jsonObject) {
    @JvmField
    val markerOptions: MarkerOptions
    /**
     * Starts null; nothing in this class assigns it.
     */
    @JvmField
    var marker: Marker? = null

    init {
        markerOptions = MarkerOptions()
        markerOptions.title(this.title)

        // A disabled hotspot gets an off icon, an enabled restricted one gets a restricted icon,
        // and any other gets an on icon. Each case uses the plural hotspots image when
        // locationsTotal exceeds 1, so enabled, unrestricted and locationsTotal 3 gives
        // mm_hotspots_on.
        var markerIcon = 0
        if (this.enabled) {
            markerIcon = if (this.restricted) {
                if (this.locationsTotal > 1)
                    R.drawable.mm_hotspots_restricted
                else
                    R.drawable.mm_hotspot_restricted
            } else {
                if (this.locationsTotal > 1)
                    R.drawable.mm_hotspots_on
                else
                    R.drawable.mm_hotspot_on
            }
        } else {
            markerIcon = if (this.locationsTotal > 1)
                R.drawable.mm_hotspots_off
            else
                R.drawable.mm_hotspot_off
        }

        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon))
        markerOptions.position(LatLng(this.latitude, this.longitude))
    }

    /**
     * Returning this subclass means objects built through fromJson carry markers too.
     */
    override fun fromJson(jsonObject: JsonObject): HotSpotInfo {
        return HotSpotInfoMarker(jsonObject)
    }
}
