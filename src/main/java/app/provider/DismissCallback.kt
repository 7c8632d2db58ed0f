/*
 * Treats a dismissed authorization dialog as an error, closing AuthFragment.
 */
package app.provider

import app.core.BaseDialogController

class DismissCallback(val owner: AuthFragment): BaseDialogController.DismissCallback {
    override fun dismiss() {
        owner.onError()
    }
}
