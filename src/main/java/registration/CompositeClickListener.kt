/*
 * Button handler chosen by type. Type 0 sends the RegistrationFragment home, and navigateToHome's
 * refresh does the dismissal. Any other type needs a TrialPresenter target, fails the cast
 * otherwise, and only dismisses the dialog.
 */
package registration

import android.content.DialogInterface
import app.onboarding2.TrialPresenter

class CompositeClickListener(private val type: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(type) {
            0 -> {
                val fragment = target as RegistrationFragment
                fragment.navigateToHome()
            }
            else -> {
                target as TrialPresenter
                dialog.dismiss()
            }
        }
    }
}
