/*
 * Turns each service pair event into a status check. The check runs only when the event's service
 * is a device account, the event carries an other service and the onboarding experiment setting is
 * on; StatusSetter then applies the result.
 */
package onboarding2

import app.di.AppComponent3
import app.events.ServicePairEvent

class ServiceStatusListener(private val controller: OnboardingStatusController) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        val it = event as ServicePairEvent?
        val currentD = it?.service
        if (currentD == null || !currentD.isDeviceAccount) return

        val onboardingEnabledForCurrent = it?.otherService != null && AppComponent3.current().userSettings.showOnboardingExperimentState
        if (onboardingEnabledForCurrent) {
            OnboardingStatusController.checkStatus(
                currentD,
                controller.disposables,
                StatusSetter
            )
        }
    }
}
