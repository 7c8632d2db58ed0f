/*
 * Any id other than 0 is ignored; with id 0, a subject that is not a GalleryFragment makes the
 * cast throw ClassCastException.
 */
package app.gallery

import android.view.View
import app.articledetails.BaseBindingFragment

/**
 * id 0 sends the gallery's activity back.
 */
class BackClickListener(
        private val subject: BaseBindingFragment<*>,
        private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0 -> (subject as GalleryFragment).requireActivity().onBackPressed()
        }
    }
}
