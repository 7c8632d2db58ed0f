/*
 * Dismisses the clicked dialog, whichever button was pressed, and clears the activity's pending
 * dialog reference.
 */
package app.main

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

class DialogDismissListener(private val activity: Main) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, whichButton: Int) {
        di.dismiss()
        activity.pendingDialog = null
    }
}
