/*
 * Base class for a map info window built from one inflated view: it finds the child views, then
 * attaches a TouchHandler to the more, contact, URL, distance and description labels, each
 * forwarding taps to the shared controller. TouchHandler simulates button presses itself: a down
 * event shows the pressed background, an up event schedules a DispatchRunnable 150 ms later, and
 * that runnable fires onTap only if the press was not cancelled meanwhile. Each background change
 * calls marker.showInfoWindow so the map renders the window again. Subclasses supply selectMarker.
 */
package hotspot.ui2

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker
import hotspot.ui.HotSpotMarkerController
import com.google.android.gms.maps.model.Marker

abstract class HotSpotInfoWindow(val vInfoWindow: View, hotSpotController: HotSpotMarkerController) {

    val controller: HotSpotMarkerController = hotSpotController

    /**
     * Subclasses only implement onTap; construction registers the handler on its view, so creating
     * one is enough to wire it.
     */
    abstract class TouchHandler(
        val view: View,
        val normalBackground: Drawable?,
        val pressedBackground: Drawable?
    ) : View.OnTouchListener {

        /**
         * A Handler built without a Looper binds to the constructing thread's looper, so handlers
         * must be created on a looper thread such as the main thread.
         */
        val handler = Handler()
        val resetRunnable = DispatchRunnable(0, this)
        /**
         * True from a down event until the delayed dispatch or a cancel; it stops repeated down
         * events from restarting the press.
         */
        var pressed = false
        /**
         * While null, background changes are not followed by a re-render of the info window.
         */
        var marker: Marker? = null

        init {
            view.setOnTouchListener(this)
        }

        override fun onTouch(vv: View, event: MotionEvent): Boolean {

            // Coordinates are relative to the view, so a point such as x = -5 or y beyond the
            // height ends the press; the event is still consumed.
            if (event.x < 0f || event.x > view.width
                || event.y < 0f || event.y > view.height
            ) {
                // User moved the finger beyond the view boundaries, cancel click event
                cancelPress()
                return true
            }

            var eventHandled = true

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (!pressed) {
                        pressed = true
                        handler.removeCallbacks(resetRunnable)
                        view.background = pressedBackground

                        marker?.showInfoWindow()
                    }
                }

                // The tap is not fired here: the pressed background stays for 150 ms, then the
                // runnable calls cancelPress and, if it returns true, onTap. An up with no earlier
                // down finds pressed false, so no tap fires.
                MotionEvent.ACTION_UP -> handler.postDelayed(
                    resetRunnable,
                    150L
                )

                MotionEvent.ACTION_CANCEL -> cancelPress()

                else -> eventHandled = false
            }
            return eventHandled
        }

        /**
         * Returns true only if a press was active; this result decides whether DispatchRunnable
         * fires onTap, and the removed callback keeps a cancelled press from tapping later.
         */
        fun cancelPress(): Boolean {
            var res = false
            if (pressed) {
                res = true
                pressed = false
                handler.removeCallbacks(resetRunnable)

                view.background = normalBackground
                marker?.showInfoWindow()
            }
            return res
        }

        abstract fun onTap(marker: Marker?, tapView: View)
    }

    /**
     * Stays null when the tinted shape drawable cannot be loaded.
     */
    var moreHandler: MarkerTouchHandler? = null
    val contactHandler: ContactTouchHandler
    val urlHandler: UrlTouchHandler
    val distanceHandler: DistanceTouchHandler
    val descriptionHandler: DescriptionToggleHandler

    val statusIcon: ImageView
    val title: TextView
    val address: TextView
    val contact: TextView
    val url: TextView
    val distance: TextView
    val description: TextView
    val descriptionText: TextView
    val descriptionContainer: View
    val more: TextView
    /** "N more locations": the other locations of the hotspot's venue (HotspotInfoWindowAdapter fills it). */
    val moreLocations: TextView
    val panel: View

    init {
        val res = vInfoWindow.resources

        statusIcon = vInfoWindow.findViewById(R.id.status_icon)
        title = vInfoWindow.findViewById(com.facebook.core.R.id.title)
        address = vInfoWindow.findViewById(R.id.address)
        contact = vInfoWindow.findViewById(R.id.contact)
        url = vInfoWindow.findViewById(R.id.url)
        distance = vInfoWindow.findViewById(R.id.distance)
        description = vInfoWindow.findViewById(R.id.description)
        descriptionText = vInfoWindow.findViewById(R.id.description_text)
        descriptionContainer = vInfoWindow.findViewById(R.id.description_text_container)
        more = vInfoWindow.findViewById(R.id.more)
        moreLocations = vInfoWindow.findViewById(R.id.more_locations)
        panel = vInfoWindow.findViewById(R.id.panel_1)

        ResourcesCompat.getDrawable(
            res,
            androidx.appcompat.R.drawable.abc_btn_default_mtrl_shape,
            null
        )?.let { shapeDrawable ->
            DrawableCompat.setTint(
                shapeDrawable,
                ResourcesCompat.getColor(res, R.color.pressreader_main_green, null)
            )

            // The same tinted drawable is both the normal and pressed background, so the more
            // label keeps one look while pressed.
            moreHandler = MarkerTouchHandler(this, shapeDrawable, shapeDrawable, more)
        }

        val pressedSelector =
            ResourcesCompat.getDrawable(
                res,
                androidx.appcompat.R.drawable.abc_list_selector_background_transition_holo_dark,
                null
            )
        // Contact, URL and description handlers get a null normal background, so cancelPress
        // clears their background entirely.
        contactHandler = ContactTouchHandler(this, pressedSelector, contact)
        urlHandler = UrlTouchHandler(this, pressedSelector, url)

        val distanceBackground = ResourcesCompat.getDrawable(res, R.drawable.hotspotmap_distance_bg_dark, null)
        val distancePressedBackground =
            ResourcesCompat.getDrawable(res, R.drawable.hotspotmap_distance_bg_dark_pressed, null)
        distanceHandler = DistanceTouchHandler(this, distanceBackground, distancePressedBackground, distance)
        descriptionHandler = DescriptionToggleHandler(this, pressedSelector, description)
    }

    /**
     * Called by MarkerTouchHandler with the controller's non-null lookup of the tapped marker.
     */
    abstract fun selectMarker(marker: HotSpotInfoMarker)
}
