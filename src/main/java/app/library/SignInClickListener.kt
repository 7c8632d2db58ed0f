/*
 * Forwards a click to the splash callbacks as a sign-in request.
 */
package app.library

import android.view.View

class SignInClickListener(
    val fragment: SplashFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.callbacks?.onSignIn()
    }
}
