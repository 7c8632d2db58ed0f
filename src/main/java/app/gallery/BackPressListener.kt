/*
 * Behaves like BackClickListener: only id 0 acts, and it needs a GalleryFragment as subject or the
 * cast throws.
 */
package app.gallery

import android.view.View
import app.articledetails.BaseBindingFragment

/**
 * id 0 sends the gallery's activity back.
 */
class BackPressListener(
        private val subject: BaseBindingFragment<*>,
        private val id: Int): View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (subject as GalleryFragment).requireActivity().onBackPressed()
        }
    }
}
