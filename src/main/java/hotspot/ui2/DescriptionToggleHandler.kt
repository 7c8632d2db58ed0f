/*
 * Tapping the description label shows or hides the description container, keeping the controller's
 * lookup of the marker in the label's tag while shown and clearing it when hidden.
 */
package hotspot.ui2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.Marker

class DescriptionToggleHandler(val window: HotSpotInfoWindow, pressedBackground: Drawable?, view: TextView) :
    HotSpotInfoWindow.TouchHandler(view, null, pressedBackground) {
    override fun onTap(marker: Marker?, tapView: View) {
        if (window.descriptionContainer.visibility == View.VISIBLE) {
            window.descriptionContainer.visibility = View.GONE
            window.description.tag = null
        } else {
            window.descriptionContainer.visibility = View.VISIBLE
            window.description.tag = window.controller.findMarker(marker)
        }
        // Showing the info window again makes the map render it with the new visibility.
        marker?.showInfoWindow()
    }
}
