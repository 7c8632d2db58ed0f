/*
 * Supplies the custom info window for map markers. It looks up the HotSpotInfo for the marker in
 * the fragment's hotspot model and fills the single info window view held by the fragment's
 * hotSpotController. It then points each of that window's click handlers at the marker. Because
 * one view is reused for every marker, each call sets every text and visibility again. This clears
 * anything left over from the previous hotspot.
 */
package app.hotspot2

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import app.di.AppContext
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo

class HotspotInfoWindowAdapter(private val fragment: CatalogFragment) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? {
        // For a marker the model does not know, this returns null. The map then asks
        // getInfoContents, which also returns null, so the map's default window is shown.
        val hotSpotInfo: HotSpotInfo = fragment.hotSpotModel?.findMarker(marker) ?: return null

        fragment.hotSpotController?.let { infoWindow ->
            val colorId = if (hotSpotInfo.enabled) R.color.hotspot_active else R.color.hotspot_inactive
            infoWindow.vInfoWindow.resources.let {
                // SRC_ATOP tints the status icon with the active or inactive color, depending on
                // whether the hotspot is enabled.
                infoWindow.statusIcon.setColorFilter(ResourcesCompat.getColor(it, colorId, null), PorterDuff.Mode.SRC_ATOP)
            }

            infoWindow.title.text = hotSpotInfo.title

            val addressView = infoWindow.address
            addressView.text = hotSpotInfo.address
            // Empty fields are hidden, so the window collapses around the details that are
            // present.
            addressView.visibility = if (TextUtils.isEmpty(hotSpotInfo.address)) View.GONE else View.VISIBLE

            val contactView = infoWindow.contact
            contactView.text = hotSpotInfo.phone
            contactView.tag = hotSpotInfo
            contactView.visibility = if (TextUtils.isEmpty(hotSpotInfo.phone)) View.GONE else View.VISIBLE

            val webView = infoWindow.url
            webView.text = hotSpotInfo.url
            webView.tag = hotSpotInfo
            webView.visibility = if (TextUtils.isEmpty(hotSpotInfo.url)) View.GONE else View.VISIBLE

            val distanceText = AppContext.current().context.getString(R.string.hotspotmap_distance, hotSpotInfo.distance)
            val distanceView = infoWindow.distance
            distanceView.text = distanceText
            // The distance text is always formatted, but it is shown only for a distance greater
            // than 0.
            distanceView.visibility = if (hotSpotInfo.distance > 0) View.VISIBLE else View.GONE
            distanceView.tag = hotSpotInfo

            val descriptionView = infoWindow.descriptionText
            descriptionView.text = hotSpotInfo.description
            val descriptionContainer = infoWindow.descriptionContainer
            val descriptionToggle = infoWindow.description
            // The description panel stays open only if it was already open and the toggle's tag is
            // this same hotspot. Opening another hotspot's window collapses it.
            descriptionContainer.visibility = if (descriptionContainer.visibility == View.VISIBLE && hotSpotInfo == descriptionToggle.tag) View.VISIBLE else View.GONE
            descriptionToggle.visibility = if (TextUtils.isEmpty(hotSpotInfo.description)) View.GONE else View.VISIBLE

            // The "more" row appears when there is a distance or a description to reveal.
            infoWindow.more.visibility = if (distanceView.visibility == View.VISIBLE || descriptionToggle.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // Counts the other locations. For example, locationsTotal 3 formats 2 and is shown,
            // while 1 formats 0 and is hidden.
            val moreLocationsText = AppContext.current().context.getString(R.string.hotspotmap_more_locations, hotSpotInfo.locationsTotal - 1)
            val moreLocationsView = infoWindow.moreLocations
            moreLocationsView.text = moreLocationsText
            moreLocationsView.visibility = if (hotSpotInfo.locationsTotal > 1) View.VISIBLE else View.GONE

            // Each handler is re-pointed at this marker, so a click acts on the hotspot now shown
            // and not on the previous one. moreHandler may be absent.
            infoWindow.moreHandler?.let { it.marker = marker }
            infoWindow.contactHandler.marker = marker
            infoWindow.urlHandler.marker = marker
            infoWindow.distanceHandler.marker = marker
            infoWindow.descriptionHandler.marker = marker

        }


        // Gives the wrapper layout the marker and the shared window view. If the layout was not
        // found in onMapReady, mapWrapper is null and this is skipped.
        fragment.mapWrapper?.setMarkerWithInfoWindow(marker, fragment.hotSpotController?.vInfoWindow)

        // Null when no controller was created, which again leaves the map's default window.
        return fragment.hotSpotController?.vInfoWindow
    }

    override fun getInfoContents(arg0: Marker): View? = null
}
