/*
 * Click handler that builds and shows a yes/no dialog offering to send feedback with logs. Yes is
 * handled by ConfirmClickListener, which receives the fragment's disposables, and no is handled by
 * CancelClickListener.
 */
package app.more

import android.view.View
import androidx.appcompat.app.AlertDialog
import feedback.CancelClickListener
import feedback.ConfirmClickListener
import com.evsanor.nationalpost.android.R

class FeedbackClickListener(private val v: View,
                            private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Uses the context of the view given at construction, not the clicked view's.
        val context = this.v.context
        val disposables = fragment.disposables

        val builder = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        builder.setTitle(R.string.more_send_us_feedback)
        builder.setMessage(R.string.more_send_us_feedback_logs)
        builder.setPositiveButton(R.string.btn_yes, ConfirmClickListener(context, disposables))
        builder.setNegativeButton(R.string.btn_no, CancelClickListener(context))

        builder.show()
    }
}
