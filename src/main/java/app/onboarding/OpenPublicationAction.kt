/*
 * Shows an error dialog on the fragment's activity only for error events that carry a positive
 * action.
 */
package app.onboarding

import app.core.ErrorEvent
import app.core.showErrorDialog

class OpenPublicationAction(val fragment: OnboardingFragment) : Function1<ErrorEvent, Unit> {
    override fun invoke(error: ErrorEvent) {
        if (error.positiveAction != null) {
            showErrorDialog(error, fragment.activity)
        }
    }
}
