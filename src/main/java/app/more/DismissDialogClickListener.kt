/*
 * Dialog button handler that closes the dialog, but only while the owning fragment is not
 * finishing.
 */
package app.more

import android.content.DialogInterface

class DismissDialogClickListener(private val fragment: MoreFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!fragment.isFinishing) {
            dialog.dismiss()
        }
    }
}
