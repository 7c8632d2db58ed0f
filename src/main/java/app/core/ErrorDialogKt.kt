/*
 * Shows an ErrorEvent as a platform AlertDialog over a FragmentActivity, and does nothing for a
 * null or finishing activity. The positive button runs the positive callback through
 * DialogClickHandler with code 0, and the negative button goes to NegativeClickHandler. Cancelling
 * the dialog runs the negative callback through ErrorCancelListener.
 */
package app.core

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.dialogs.NegativeClickHandler

fun ErrorEvent.showDialog(
    activity: FragmentActivity?
) {
    activity?.let { activity ->
        if (activity.isFinishing) return
        val builder = AlertDialog.Builder(activity)

        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(
            positiveAction.name,
            DialogClickHandler(0, this)
        )
        builder.setNegativeButton(
            negativeAction.name,
            NegativeClickHandler(1, this)
        )
        builder.setOnCancelListener(ErrorCancelListener(this))
        builder.show()
    }
}

/** Shows the error's dialog over the activity (the onboarding and delivery screens call it so). */
fun showErrorDialog(error: ErrorEvent, activity: FragmentActivity?) = error.showDialog(activity)
