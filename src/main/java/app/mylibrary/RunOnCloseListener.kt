/*
 * Dialog button listener that runs the close action first, then dismisses the dialog, whichever
 * button was pressed.
 */
package app.mylibrary

import android.content.DialogInterface

class RunOnCloseListener(private val doOnMessageClose: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        doOnMessageClose()
        dialogInterface.dismiss()
    }
}
