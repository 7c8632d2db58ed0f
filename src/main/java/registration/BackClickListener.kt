/*
 * Back arrow handler: hides the keyboard, then dismisses the dialog without completing
 * registration.
 */
package registration

import android.view.View

class BackClickListener(private val fragment: RegistrationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        with(fragment) {
            showKeyboard(false, null)
            dismiss()
        }
    }
}
