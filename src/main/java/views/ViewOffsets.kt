package views

import android.view.View

/**
 * Moves the view's content down by top pixels (its top padding), keeping the other paddings, as
 * the library screen does while its toolbar covers the list.
 */
fun View.setTopOffset(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}
