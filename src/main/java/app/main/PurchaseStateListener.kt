/*
 * Receives an onboarding status, applies it to the shared OnboardingStatusController first, and
 * then either skips the splash or asks it to dismiss.
 */
package app.main

import com.evsanor.pressreader.android.oem.SplashEvent
import com.evsanor.pressreader.android.oem.SplashViewModel
import onboarding2.OnboardingStatus
import onboarding2.OnboardingStatusController

class PurchaseStateListener(
    private val host: SplashViewModel
) : (OnboardingStatus) -> Unit {
    override fun invoke(purchaseState: OnboardingStatus) {
        OnboardingStatusController.instance.applyStatus(purchaseState)
        // Only COMPLETED and CANCELLED_OR_ABORTED skip the splash; every other status posts a
        // Dismiss event, which postValue allows from any thread.
        if (purchaseState == OnboardingStatus.COMPLETED ||
            purchaseState == OnboardingStatus.CANCELLED_OR_ABORTED) {
            host.skipSplash()
        } else {
            host.events.postValue(SplashEvent.Dismiss())
        }
    }
}
