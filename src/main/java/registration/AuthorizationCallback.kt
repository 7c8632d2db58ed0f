/*
 * Receives the sign-in result after email registration and records an email sign-up whatever the
 * outcome. It then completes registration with trial navigation requested.
 */
package registration

import app.handlers.AuthorizationManager2
import com.evsanor.pressreader.android.core.Service

class AuthorizationCallback(private val fragment: RegistrationFragment) : AuthorizationManager2.ResultListener {
    override fun onResult(service: Service, isValid: Boolean) = with(fragment) {
        viewModel.analytics.trackSignUp("email")
        completeRegistration(isValid, true)
    }
}
