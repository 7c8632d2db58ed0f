/*
 * Completion action for sign-out: if the fragment is still live, it hides the progress dialog when
 * shown and clears the child router's back stack.
 */
package app.more

import android.app.ProgressDialog

class ProgressDismissAlertTask(private val fragment: MoreFragment,
                               private val dialog: ProgressDialog) : io.reactivex.functions.Action {

    @Throws(Exception::class)
    override fun run() {
        if (!fragment.isFinishing) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            fragment.childRouterFragment.clearBackStack()
        }
    }
}
