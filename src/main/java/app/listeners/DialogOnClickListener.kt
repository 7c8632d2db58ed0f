/*
 * Dialog click handler keyed by type code. Code 1 dismisses the dialog and has Main handle the
 * dialog action, and 0 cancels the dialog and finishes the fragment. Any other code dismisses the
 * dialog and then runs an optional Runnable, doing nothing more when it is null.
 */
package app.listeners

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

class DialogOnClickListener(val type: Int, val target: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            1 -> {
                val activity = target as Main
                dialog.dismiss()
                activity.handleDialogAction()
            }

            0 -> {
                val fragment = target as GiftedIssueCampaignFragment
                dialog.cancel()
                fragment.finish()
            }

            else -> {
                val r = target as Runnable?
                dialog.dismiss()
                r?.run()
            }
        }
    }
}
