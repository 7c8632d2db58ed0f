/*
 * Clicking the view closes the authorization screen with result code 2 and false.
 */
package app.authorization

import android.view.View

class ButtonClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.finishWithResult(2, false)
}
