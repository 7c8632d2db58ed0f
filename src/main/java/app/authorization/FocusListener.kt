/*
 * Shows the keyboard for a view when it gains focus; losing focus does nothing.
 */
package app.authorization

import android.view.View

class FocusListener(private val fragment: AuthorizationFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) = hasFocus.let { if (it) fragment.showKeyboard(it, view) }
}
