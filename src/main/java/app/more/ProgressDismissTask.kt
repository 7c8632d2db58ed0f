/*
 * Completion action for account deletion with the same steps as the sign-out one: on a live
 * fragment it hides the progress dialog, then clears the child back stack.
 */
package app.more

import android.app.ProgressDialog

class ProgressDismissTask(private val fragment: MoreFragment,
                          private val dialog: ProgressDialog) : io.reactivex.functions.Action {

    @Throws(Exception::class)
    override fun run() {
        if (!fragment.isFinishing) {
            // The isShowing check skips dialogs that were already closed.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            fragment.childRouterFragment.clearBackStack()
        }
    }
}
