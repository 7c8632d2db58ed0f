/*
 * Turns the view model's loading effect off, then asks it to refresh.
 */
package account

import io.reactivex.functions.Action

class SignOutRunnable (val owner: SocialLinkViewModel) : Action {

    override fun run() {
        val e =
                SocialLinkEffect.LoadingEffect(false)
        owner.setEffect(e)
        owner.refresh()
    }
}
