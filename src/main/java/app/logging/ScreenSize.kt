package app.logging

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Geometry of the screen and of views on it: the display size, the system bars, and the bounds
 * of a view in its window or in one of its ancestors.
 */
object ScreenSize {
    /** Width and height of the display, in pixels. */
    @JvmStatic
    fun displaySize(): Pair<Int, Int> {
        val metrics = Resources.getSystem().displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /** Height of the status bar, which the content sits below. */
    @JvmStatic
    fun getTopInset(): Int = systemDimension("status_bar_height")

    /** Height of the navigation bar, which the content sits above. */
    @JvmStatic
    fun getBottomInset(): Int = systemDimension("navigation_bar_height")

    /** Height of the reader's top bar (the page toolbar's top row, 56dp). */
    @JvmStatic
    fun getTopBarHeight(): Int = dimens.DeviceUtils.dpToPx(56)

    /** Height of the reader's bottom tools bar (56dp). */
    @JvmStatic
    fun getBottomBarHeight(): Int = dimens.DeviceUtils.dpToPx(56)

    private fun systemDimension(name: String): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** The view's bounds in the activity's window. */
    @JvmStatic
    fun getViewRect(activity: Activity, view: View): Rect {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    /** The view's bounds in the coordinates of parent, one of its ancestors. */
    @JvmStatic
    fun getRectInParent(view: View, parent: ViewGroup): Rect {
        val rect = Rect(0, 0, view.width, view.height)
        parent.offsetDescendantRectToMyCoords(view, rect)
        return rect
    }

    /**
     * Fills the rects a tip beside a switch is placed by, in window coordinates: viewRect the
     * area the switch stands in (its parent row), arrowRect the switch itself.
     */
    @JvmStatic
    fun measureSwitch(viewRect: Rect, arrowRect: Rect, switch: View) {
        val location = IntArray(2)
        switch.getLocationInWindow(location)
        arrowRect.set(location[0], location[1], location[0] + switch.width, location[1] + switch.height)
        val area = switch.parent as? View ?: switch
        area.getLocationInWindow(location)
        viewRect.set(location[0], location[1], location[0] + area.width, location[1] + area.height)
    }
}
