/*
 * Closes the dialog and sends a close event to the owning fragment when a dialog button is
 * pressed.
 */
package accounts

import android.content.DialogInterface

class CancelDialogListener(private val owner: AccountsFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        owner.run {
            // While the owner is finishing, the click does nothing.
            if (!isFinishing) {
                dialog.dismiss()
                owner.dispatchAction(ScreenEvent.CloseEvent)
            }
        }
    }
}
