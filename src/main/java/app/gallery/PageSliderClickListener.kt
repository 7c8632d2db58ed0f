/*
 * For id 0 the gallery advances one page, and for id 2 the page slider moves a section with false.
 * Any other id sends AboutAction.NoOp to the about view model.
 */
package app.gallery

import android.view.View
import com.evsanor.pressreader.android.pageslider.PageSliderView
import about.AboutAction
import about.AboutFragment

class PageSliderClickListener(
        private val id: Int,
        private val subject: Any): View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (subject as GalleryFragment).navigatePage(1)
            2 -> (subject as PageSliderView).moveSection(false)
            else -> {
                (subject as AboutFragment).aboutViewModel.setAction(AboutAction.NoOp)
            }
        }
    }
}
