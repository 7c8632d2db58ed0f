/*
 * Starts sign-in on the authorization screen with the provider this listener was built for.
 */
package app.authorization

import android.view.View
import app.oauth.AccountProvider

class ProviderClickListener(private val fragment: AuthorizationFragment, private val provider: AccountProvider) : View.OnClickListener {
    override fun onClick(view: View) = fragment.signInWith(provider)
}
