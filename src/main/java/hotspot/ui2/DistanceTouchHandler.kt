/*
 * Touch handler for the distance label, which, unlike the contact and URL handlers, has its own
 * resting background; a completed tap goes to the controller's directions click listener.
 */
package hotspot.ui2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.Marker

class DistanceTouchHandler(
    val window: HotSpotInfoWindow,
    normalBackground: Drawable?, pressedBackground: Drawable?, view: TextView
) :
    HotSpotInfoWindow.TouchHandler(view, normalBackground, pressedBackground) {
    override fun onTap(marker: Marker?, tapView: View) {
        window.controller.directionsClickListener.onClick(tapView)
    }
}
