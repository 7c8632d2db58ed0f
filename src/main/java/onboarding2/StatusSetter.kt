/*
 * Passes each status to the shared controller's applyStatus.
 */
package onboarding2

val StatusSetter: (OnboardingStatus) -> Unit = { onboardingStatus ->
    OnboardingStatusController.getInstance().applyStatus(onboardingStatus)
}
