/*
 * Touch handler for the more label: a completed tap looks the map marker up through the controller
 * and passes the result to the window's selectMarker; a null lookup does nothing.
 */
package hotspot.ui2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.Marker

class MarkerTouchHandler(
    val window: HotSpotInfoWindow,
    normalBackground: Drawable?,
    pressedBackground: Drawable?,
    view: TextView,
) : HotSpotInfoWindow.TouchHandler(view, normalBackground, pressedBackground) {
    override fun onTap(marker: Marker?, tapView: View) {
        window.controller.findMarker(marker)?.let {
            window.selectMarker(it)
        }
    }
}
