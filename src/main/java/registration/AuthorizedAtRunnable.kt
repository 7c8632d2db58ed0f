/*
 * Shows an untitled alert with the authorization_text message, formatted with a fixed host name,
 * and with no follow-up action.
 */
package registration

import com.evsanor.nationalpost.android.R

class AuthorizedAtRunnable(private val fragment: RegistrationFragment) : Runnable {

    override fun run() {
        with(fragment) {
            val message = getString(R.string.authorization_text, "papershelf.example")
            showAlertDialog("", message, null)
        }
    }
}
