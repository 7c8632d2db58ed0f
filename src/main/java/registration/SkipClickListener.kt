/*
 * Skip completes registration as successful, with navigateToTrial false.
 */
package registration

import android.view.View

class SkipClickListener(private val fragment: RegistrationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.completeRegistration(true, false)
    }
}
