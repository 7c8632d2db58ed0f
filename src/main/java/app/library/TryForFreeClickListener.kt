/*
 * Forwards a click to the splash callbacks as a try-for-free request.
 */
package app.library

import android.view.View

class TryForFreeClickListener(
    val fragment: SplashFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.callbacks?.onTryForFree()
    }
}
