/*
 * Handles a failure by logging the throwable and then showing the unlink pop-up for the bound
 * provider.
 */
package account

import app.oauth.AccountProvider
import logging.Logger2 as Logger

class ErrorLogLambda2(private val viewModel: SocialLinkViewModel, private val dialogs: AccountProvider) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
            Logger.d(it)
            viewModel.setEffect(SocialLinkEffect.ShowUnlinkSocialPopUp(dialogs))

    }

}
