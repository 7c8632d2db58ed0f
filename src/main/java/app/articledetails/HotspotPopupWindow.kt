/*
 * Shows the creator's popup window at an absolute position instead of as a drop-down, anchored to
 * the given view or else the creator's view. On tablets the popup sits beside the anchor, kept on
 * screen; on other devices it is shown at the root view's top-left corner.
 */
package app.articledetails

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.logging.ScreenSize
import dimens.DeviceUtils

class HotspotPopupWindow(private val creator: CategoryUiState, context: Context): PopupWindow(context) {

    override fun showAsDropDown(anchor: View?) {
        // Returns without showing anything when there is neither an anchor nor a creator view.
        val creatorView = anchor ?: creator.view ?: return
        if (DeviceUtils.isTablet()) {
            creator.popupWindow?.apply {

                var windowOffsetY = 0

                val decorView = creatorView.rootView

                val rect = Rect()
                creatorView.getGlobalVisibleRect(rect)
                val screenHeight: Int = ScreenSize.displaySize().second

                // keep the popup inside the bottom edge of the screen
                if (rect.top + this.height > screenHeight)
                    // Example: anchor top 900, popup height 400 and screen height 1200 give an
                    // offset of -100, so the popup's top lands at 800.
                    windowOffsetY = -(rect.top + this.height - screenHeight)

                // align the popup's right edge with the anchor unless it would leave the screen
                var windowOffsetX = -this.width + creatorView.width
                // Example: anchor left 100, anchor width 50 and popup width 300 give -250; since
                // 100 - 250 < 0, x falls back to the anchor's left edge.
                if (rect.left + windowOffsetX < 0)
                    windowOffsetX = 0
                // Until here x is relative to the anchor; adding rect.left turns it into a screen
                // coordinate.
                windowOffsetX += rect.left

                this.showAtLocation(decorView, Gravity.NO_GRAVITY, windowOffsetX, windowOffsetY + rect.top)
            }
        } else {
            creator.popupWindow?.showAtLocation(creatorView.rootView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

}
