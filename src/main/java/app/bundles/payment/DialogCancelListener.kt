/*
 * Closes the dialog as soon as it is cancelled.
 */
package app.bundles.payment

import android.content.DialogInterface

internal class DialogCancelListener : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
