/*
 * Handles a click on a dialog by dismissing it and opening a second dialog that asks whether to
 * send feedback with logs; ConfirmClickListener handles yes and CancelClickListener handles no.
 */
package app.handlers

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import app.core.MutableRef
import feedback.CancelClickListener
import feedback.ConfirmClickListener

class FeedbackDialogListener(val manager: AuthorizationManager2, val sendFeedbackRef: MutableRef<Boolean>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The shared flag is set before the new dialog opens, so only a click while it is false
        // shows it; later clicks do nothing.
        if (!(this.sendFeedbackRef.value as Boolean)) {
            this.sendFeedbackRef.value = true
            dialog.dismiss()
            val context: Context = this.manager.context
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            builder.setTitle(R.string.more_send_us_feedback)
            builder.setMessage(R.string.more_send_us_feedback_logs)
            builder.setPositiveButton(
                R.string.btn_yes,
                ConfirmClickListener(context, null)
            )
            builder.setNegativeButton(R.string.btn_no, CancelClickListener(context))
            builder.show()
        }
    }
}
