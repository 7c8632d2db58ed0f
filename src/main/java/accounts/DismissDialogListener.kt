/*
 * Unless the owning fragment is finishing, a click dismisses the dialog and asks the fragment to
 * retry.
 */
package accounts

import android.content.DialogInterface

class DismissDialogListener(val owner: AccountsFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.run {
            if (!isFinishing) {
                dialog.dismiss()
                owner.dispatchAction(ScreenEvent.RetryEvent)
            }
        }
    }
}
