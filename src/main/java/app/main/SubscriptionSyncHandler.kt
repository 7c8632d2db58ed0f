/*
 * Resets the onboarding flags in the host's user settings and then subscribes LoginCallback to a
 * status source, observed on the main thread.
 */
package app.main

import cleanup.options.OnboardingReenabledState
import com.evsanor.pressreader.android.oem.LoginCallback
import com.evsanor.pressreader.android.oem.SplashViewModel
import onboarding2.OnboardingStatus
import onboarding2.StatusSource.Companion as OnboardingStatusSource
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler

class SubscriptionSyncHandler(
    private val host: SplashViewModel
) : (OnboardingReenabledState) -> Unit {
    override fun invoke(state: OnboardingReenabledState) {
        // Maps the raw status to the enum entry with the same value; a value that matches no entry
        // becomes UNKNOWN.
        val statusValue = OnboardingStatus.values().firstOrNull { it.value == state.status } ?: OnboardingStatus.UNKNOWN
        with(host.userSettings) {
            setOnboardingExperimentState(false)
            statePrefs.edit().putBoolean("is_splash_passed", false).apply()
            setNeedShowOnboardingIntro(true)
        }
        // The subscription is kept in host.disposables so it is released together with the host's
        // other subscriptions.
        host.disposables.add(
            OnboardingStatusSource.of(statusValue)
                .observeOn(MainScheduler.mainThread())
                .subscribe(LoginCallback(host))
        )
    }
}
