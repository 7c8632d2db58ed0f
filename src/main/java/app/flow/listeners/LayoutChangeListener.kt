/*
 * Passes the view's new size to the router's article preview layout whenever a layout pass changes
 * its width or height.
 */
package app.flow.listeners

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class LayoutChangeListener(private val routerFragment: FlowRouterFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newHeight = bottom - top
        if ((newHeight != oldBottom - oldTop || right - left != oldRight - oldLeft)) {
            val width: Int = right - left
            // A pass from 1080×1920 to 1080×1700 calls initSize with 1080 and 1700; a pass that
            // leaves either side at 0 or below is skipped.
            if (width > 0 && newHeight > 0) {
                routerFragment.viewModel.articlePreviewLayoutManager.initSize(
                    routerFragment.context,
                    width,
                    newHeight
                )
            }
        }
    }
}
