package registration

import analytics3.AnalyticsTracker
import analytics3.CompositeAnalyticsTracker

/** What the registration screen reports to the app's trackers. */
class RegistrationAnalytics(private val tracker: CompositeAnalyticsTracker) {

    fun trackScreenOpened() = AnalyticsTracker.EventLogs.logScreenView("registration")

    fun trackRegistrationViewed() = tracker.onSectionSelected("registration")

    /** An account made with the given method (e-mail, a social provider). */
    fun trackSignUp(method: String) = tracker.onLoginMethod(method)
}
