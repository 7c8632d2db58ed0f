/*
 * After a layout pass, measures the gap from the icon's right edge to the holder's left edge. It
 * then registers an app-bar offset listener that uses this gap.
 */
package app.dataprovider

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import app.logging.ScreenSize

class LayoutListener(val fragment: DataProviderFragment, val view: View) :

    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        fragment.llHolder.apply {

            // A pivot at the left edge and vertical centre keeps the holder's left edge fixed
            // while it scales.
            pivotX = 0f
            pivotY = height / 2f

            val locationFFBX = ScreenSize.getViewRect(view.context as Activity, this).left

            val locationIconX = ScreenSize.getViewRect(view.context as Activity, fragment.getIconView()).right

            val offset = locationFFBX - locationIconX
            fragment.appBarLayout.addOnOffsetChangedListener(
                AppBarOffsetListener(
                    fragment,
                    offset,
                ),
            )
            // Removing itself makes this run once, so only one offset listener is ever added.
            viewTreeObserver.removeOnGlobalLayoutListener(this@LayoutListener)
        }
    }
}
