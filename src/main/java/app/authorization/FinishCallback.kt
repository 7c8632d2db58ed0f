/*
 * When the dialog is dismissed, the authorization screen finishes too.
 */
package app.authorization

import app.core.BaseDialogController

class FinishCallback(private val fragment: AuthorizationFragment) : BaseDialogController.DismissCallback {
    override fun dismiss() = fragment.finish()
}
