/*
 * Touch handler for the contact label with no resting background; a completed tap goes to the
 * controller's dial click listener with the tapped view.
 */
package hotspot.ui2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.Marker

class ContactTouchHandler(val window: HotSpotInfoWindow, pressedBackground: Drawable?, view: TextView) :
    HotSpotInfoWindow.TouchHandler(view, null, pressedBackground) {
    override fun onTap(marker: Marker?, tapView: View) {
        window.controller.dialClickListener.onClick(tapView)
    }
}
