package app.authorization

import app.handlers.AuthorizationManager2

/**
 * The credentials sign-in's progress on the form: while it runs the inputs and buttons are
 * disabled and the progress bar shows in the sign-in button's place.
 */
class AuthorizationProgress(private val fragment: AuthorizationFragment) : AuthorizationManager2.ProgressListener {
    override fun onStart() = fragment.setAuthorizationLoading(true)

    override fun onEnd() = fragment.setAuthorizationLoading(false)
}
