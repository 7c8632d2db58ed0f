/*
 * Handles a dialog button where kind 0 drives an AccountsFragment and any other kind an
 * AuthorizationManager2.
 */
package accounts

import android.content.DialogInterface
import app.handlers.AuthorizationManager2

class ConfirmDialogListener(private val kind: Int, private val target: Any?): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {

            0 -> {
                (target as AccountsFragment).run {
                    // The settings event is sent even while the fragment is finishing; only the
                    // dismiss is skipped.
                    dispatchAction(ScreenEvent.SettingsEvent)
                    if (!isFinishing) {
                        dialog.dismiss()
                    }
                }
            }
            else -> (target as AuthorizationManager2).run {
                dialog.dismiss()
                // The dismiss callback is optional; when it is null only the dialog closes.
                dismissCallback?.dismiss()
            }
        }
    }
}
