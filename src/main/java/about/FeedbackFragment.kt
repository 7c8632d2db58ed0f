package about

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evsanor.nationalpost.android.R
import feedback.CancelClickListener
import feedback.ConfirmClickListener
import io.reactivex.disposables.CompositeDisposable

/**
 * The send-feedback screen: asks whether to send feedback with the app's logs; yes gathers and
 * uploads the logs and opens the feedback email, no closes it.
 */
class FeedbackFragment : DialogFragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(R.string.more_send_us_feedback)
            .setMessage(R.string.more_send_us_feedback_logs)
            // Yes closes this dialog at once, and its onDestroy disposed the logs' gathering with
            // it: the email opened only when the logs were ready first. As the app's other
            // feedback prompts do, the gathering is kept by no container and outlives the dialog.
            .setPositiveButton(R.string.btn_yes, ConfirmClickListener(context, null))
            .setNegativeButton(R.string.btn_no, CancelClickListener(context))
            .create()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
