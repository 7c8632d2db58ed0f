package app.support

import android.view.View

/**
 * Takes the view out of the layout (gone), as the settings sections and the sign-in progress do
 * with rows and titles they do not show.
 */
fun View.hide() {
    visibility = View.GONE
}
