/*
 * When a dialog is dismissed, removes the authorization fragment through its router, and does
 * nothing when no router is set.
 */
package app.authorization

import app.core.BaseDialogController

class RouterDismissCallback(private val fragment: AuthorizationFragment): BaseDialogController.DismissCallback {

    override fun dismiss() {
        fragment.routerFragment?.removeFragment(fragment)
    }
}
