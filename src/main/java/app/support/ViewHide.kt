package app.support

import android.view.View

/**
 * Takes the view out of the layout (gone), as the settings sections and the sign-in progress do
 * with rows and titles they do not show.
 */
fun View.hide() {
    visibility = View.GONE
}

/** Brings a hidden view back (visible), as the sign-in screen does with its buttons and progress. */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Lays the view out and draws it again after its content changed, as the order screen does with
 * its co-branding banner once the branding is applied.
 */
fun View.refresh() {
    requestLayout()
    invalidate()
}
