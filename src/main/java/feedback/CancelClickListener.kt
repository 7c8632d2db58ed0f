/*
 * Dialog button handler that opens the feedback email with logs marked as refused, then dismisses
 * the dialog.
 */
package feedback

import android.content.Context
import android.content.DialogInterface

class CancelClickListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        FeedbackEmail.sendFeedbackEmail(context, FeedbackEmail.LogState.RefusedLogState)
        dialog.dismiss()
    }
}
