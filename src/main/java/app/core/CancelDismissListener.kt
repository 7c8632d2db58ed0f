/*
 * Handles a dialog cancel at most once per flag, dismissing the dialog and then calling the
 * presenter's dismissCallback if one is set.
 */
package app.core

import android.content.DialogInterface

class CancelDismissListener(private val isDismissed: MutableRef<Boolean>, private val ref: DialogPresenter) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        // Passing the same flag to other dialog listeners means only the first of them acts.
        if (!isDismissed.value) {
            isDismissed.value = true
            dialog.dismiss()
            ref.dismissCallback?.dismiss()
        }
    }
}
