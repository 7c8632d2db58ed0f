/*
 * Asks the social sign-in layout's root to lay itself out again, only while the fragment's
 * activity exists and isn't finishing.
 */
package app.authorization

import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialBinding

class LayoutRunnable(private val fragment: AuthorizationFragment) : Runnable {
    override fun run() = fragment.activity?.takeIf { !it.isFinishing }?.let { (fragment.binding as AuthorizationSocialBinding).root.requestLayout() } ?: Unit
}
