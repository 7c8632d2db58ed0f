/*
 * One cancel handler for several targets, chosen by type: 0 dismisses the dialog and sends the
 * RegistrationFragment home, 1 starts the TrialPresenter's trial, and any other value disposes a
 * Disposable. A target of the wrong class for its type throws ClassCastException.
 */
package registration

import android.content.DialogInterface
import app.onboarding2.TrialPresenter

class CompositeCancelListener(private val type: Int, private val target: Any) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when(type) {
            0 -> {
                val fragment = target as RegistrationFragment
                dialog.dismiss()
                fragment.navigateToHome()
            }
            1 -> (target as TrialPresenter).startTrial()
            else -> (target as io.reactivex.disposables.Disposable).dispose()
        }
    }
}
