package account

import io.reactivex.functions.Action as a_2

class SignOutRunnable (val owner: SocialLinkViewModel) : a_2 {

    override fun run() {
        // Loading is cleared before refresh, so the refresh runs with the spinner already hidden.
        val e =
                SocialLinkEffect.LoadingEffect(false)
        owner.setEffect(e)
        owner.refresh()
    }
}
