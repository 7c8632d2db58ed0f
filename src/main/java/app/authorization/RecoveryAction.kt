package app.authorization

import app.core.BaseDialogController

/**
 * Sends the password recovery for [userName] through the sign-in screen's model once the dialog
 * presenter finds the network up.
 */
class RecoveryAction(private val fragment: AuthorizationFragment, private val userName: String) :
    BaseDialogController.ActionCallback {

    override fun run() {
        fragment.viewModel.setAction(SocialEvent.RecoveryAction(userName))
    }
}
