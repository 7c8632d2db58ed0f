/*
 * Dispatches a click by the toggle code: 0 opens the collections menu from the fragment, and any
 * other code may flip an article view into or out of fullscreen.
 */
package app.collections

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Toggles the collections menu or the article fullscreen mode.
 */
class ToggleClickListener(@JvmField val toggle: Int, @JvmField val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (toggle) {
            // Toggles collections menu.
            0 -> {
                val clb = target as CollectionsBaseFragment
                // The clicked view must be non-null here, or v!! throws.
                clb.onCollectionMenuClick(v!!)
            }
            // Toggles article fullscreen.
            else -> {
                val view = target as ArticleDetailsView
                // Toggles when fullscreen is available and scrolled to content, or in
                // single-column layout with tap toggling on, but only while not already
                // fullscreen.
                if (view.isFullScreenToggleAvailable() && view.isScrolledToContent() ||
                        view.isSingleColumn() && view.layoutConfig.options.toggleOnTap && !view.isFullScreen()) {
                    view.toggleFullScreen()
                }
            }
        }
    }

}
