/*
 * Makes the wrapped view visible on true and gone on false.
 */
package app.library

import android.view.View
import androidx.core.view.isVisible

internal class VisibilityBinder(val view: View) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        view.isVisible = p1
    }

}
