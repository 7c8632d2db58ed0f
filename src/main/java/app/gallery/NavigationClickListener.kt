/*
 * Routes a click by id. Id 0 moves the gallery back one page. Id 2 resets the panel's tab colours
 * and posts a text-view toolbar action. Id 3 moves the page slider one section. Every other id,
 * including 1, goes to the about screen.
 */
package app.gallery

import android.view.View
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.pageslider.PageSliderView
import about.AboutFragment
import app.events.ToolbarItem.ToolbarAction

/**
 * Four targets selected by id; any id above 3 is treated as the about screen.
 */
class NavigationClickListener(
    private val id: Int,
    private val subject: Any
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> (subject as GalleryFragment).navigatePage(-1)
            2 -> (subject as NewspaperViewNavigationPanel).run {
                updateTabColors(false)
                NewspaperViewNavigationPanel.postActionEvent(ToolbarAction.TextView)
            }
            3 -> (subject as PageSliderView).moveSection(true)
            else -> {
                (subject as AboutFragment).routerFragment?.handleBack()
            }
        }
    }
}
