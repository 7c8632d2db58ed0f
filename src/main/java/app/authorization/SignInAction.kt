/*
 * Starts a credential sign-in for the authorization fragment. It creates an activity helper and
 * stores it on the fragment as checker. It then attaches the result, dismiss and progress
 * listeners and the view model's activation code. Finally it authorizes with the captured user
 * name, password and client name.
 */
package app.authorization

import app.callbacks.TopicSubscriber
import app.core.BaseDialogController
import app.di.AppComponent3

class SignInAction(private val fragment: AuthorizationFragment, private val userNameText: String, private val passwordText: String, private val clientNameText: String) : BaseDialogController.ActionCallback {

    override fun run() {
        val activity = fragment.requireActivity()
        // Nothing starts while the activity is finishing, so no helper is created for an activity
        // that is closing.
        if (activity.isFinishing) {
            return
        }

        val helper = AppComponent3.current.libraryCache.createActivityHelper(activity)
        fragment.checker = helper
        helper.resultListener = ServiceCallback(fragment)
        helper.dismissCallback = TopicSubscriber(fragment)
        // The listeners and activation code are all set before authorizeWithCredentials, so they
        // are in place when that call runs.
        fragment.checker.progressListener = AuthorizationProgress(fragment)
        fragment.checker.activationCode = fragment.viewModel.activationCode
        fragment.checker.authorizeWithCredentials(userNameText, passwordText, clientNameText)
    }
}
