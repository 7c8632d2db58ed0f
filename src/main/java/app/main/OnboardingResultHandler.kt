/*
 * Reacts to an onboarding status in two stages. For any status but UNKNOWN, it updates the stored
 * onboarding flags, may send a corrected status through OnboardingStatusRepository, and calls
 * OnboardingStatusController.onComplete. Then, for every status including UNKNOWN, it picks the
 * splash's next step from stored flags and build settings: the GDPR state, the authorization
 * screen, a Navigate or Dismiss event handled by MainActionHandler, or skipping the splash.
 */
package app.main

import app.di.AppComponent3
import app.rx.subscribeNow
import app.settings3.AppConfig
import app.settings3.SettingsStore
import splash.SplashState
import com.evsanor.pressreader.android.oem.SplashEvent
import com.evsanor.pressreader.android.oem.SplashViewModel
import io.reactivex.Completable
import onboarding2.OnboardingStatus
import onboarding2.OnboardingStatusController
import onboarding2.OnboardingStatusRepository

class OnboardingResultHandler(private val startup: SplashViewModel) : (OnboardingStatus) -> Unit {

    override fun invoke(status: OnboardingStatus) {
        if (status != OnboardingStatus.UNKNOWN) {
            val onboardingStatusController = OnboardingStatusController.instance
            val appConfiguration = AppComponent3.current().userSettings

            // needShowOld becomes true in only two cases and is handed to onComplete below. The
            // first is a cancelled or aborted onboarding whose passed flag is not stored. The
            // second is an unfinished one under the experiment with neither need flag stored.
            var needShowOld = false
            var request: Completable? = null
            if (status == OnboardingStatus.COMPLETED) {
                val userSettings = AppComponent3.current().userSettings
                userSettings.statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                userSettings.setNeedShowOnboardingIntro(false)
                userSettings.statePrefs.edit().putBoolean("is_onboarding_passed", true).apply()
                userSettings.updateBannerRotation()
            } else if (status == OnboardingStatus.CANCELLED_OR_ABORTED) {
                val userSettings = AppComponent3.current().userSettings
                userSettings.statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                userSettings.setNeedShowOnboardingIntro(false)
                userSettings.updateBannerRotation()
                if (appConfiguration.isOnboardingPassed) {
                    request = OnboardingStatusRepository.updateStatus(OnboardingStatus.COMPLETED)
                } else {
                    needShowOld = true
                }
            } else if (status == OnboardingStatus.NOT_COMPLETED) {
                // For NOT_COMPLETED with the passed flag set, COMPLETED is sent. Under the
                // experiment with neither need flag stored, CANCELLED_OR_ABORTED is sent.
                // Otherwise nothing is sent and no flag changes.
                if (appConfiguration.isOnboardingPassed) {
                    request = OnboardingStatusRepository.updateStatus(OnboardingStatus.COMPLETED)
                } else if (appConfiguration.showOnboardingExperimentState) {
                    if (!appConfiguration.statePrefs.getBoolean("need_show_onboarding", false)
                            && !appConfiguration.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                        request = OnboardingStatusRepository.updateStatus(OnboardingStatus.CANCELLED_OR_ABORTED)
                        needShowOld = true
                    }
                }
            }

            if (request != null) {
                // The request starts at once, and the controller keeps its disposable.
                onboardingStatusController.disposables.add(subscribeNow(request))
            }

            onboardingStatusController.onComplete(needShowOld)
        }

        val appConfiguration: AppConfig = startup.appConfiguration
        val userSettings: SettingsStore = startup.userSettings

        val loggedInUser = startup.serviceManager.fallbackService?.isRegisteredUser ?: false
        // GDPR comes first: it is shown while the build enables the banner and GdprAccepted is not
        // stored as true.
        val showGdpr = appConfiguration.oemBuildParams.showGdprConsentBanner && !userSettings.statePrefs.getBoolean("GdprAccepted", false)
        if (loggedInUser) {
            userSettings.statePrefs.edit().putBoolean("is_splash_passed", true).apply()
        }

        if (showGdpr) {
            // The state is written only when it differs from the current value.
            if (startup.splashState.value != SplashState.GDPR) {
                startup.splashState.value = SplashState.GDPR
            }
        } else if (!userSettings.statePrefs.getBoolean("is_splash_passed", false) && appConfiguration.oemBuildParams.showSplashLogin || startup.shouldShowSplashLogin()) {
            SplashViewModel.showAuthorization(startup)
        } else {
            val showOnboarding = !loggedInUser
                    && userSettings.showOnboardingExperimentState
                    && !appConfiguration.oemBuildParams.showSplashLogin
                    && !userSettings.isOnboardingPassed

            val skipV1 = userSettings.showOnboardingExperimentState

            if (showOnboarding) {
                // A paid build that shows registration and requires authorization starts
                // onboarding at sign-up. Any other build, such as one with isFreeApp true, starts
                // at home.
                val journey = if (!appConfiguration.oemBuildParams.isFreeApp && !appConfiguration.oemBuildParams.hideRegister && appConfiguration.oemBuildParams.mandatoryAuthorization) {
                    "DESTINATION_SCREEN_SIGN_UP"
                } else {
                    "DESTINATION_SCREEN_HOME"
                }
                startup.events.value = SplashEvent.Navigate(journey)
            } else if(skipV1 && userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)){
                startup.events.value = SplashEvent.Dismiss()
            } else {
                startup.skipSplash()
            }
        }
    }

}
