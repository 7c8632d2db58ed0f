/*
 * On cancel, first clears the fragment's stored progress dialog, then forwards the event to the
 * caller's optional listener.
 */
package app.articledetails

import android.content.DialogInterface

class DialogCancelListener(private val dialog: BaseDialogFragment, private val listener: DialogInterface.OnCancelListener?) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {

        dialog.hideProgressDialog()
        listener?.onCancel(di)
    }
}
