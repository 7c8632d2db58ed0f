/*
 * Turns each splash event sent to the activity into one step: opening the start, authorization,
 * login or onboarding screen, showing the onboarding intro or free-trial screen, continuing
 * startup, or showing a snackbar. Screens are opened through the activity's navigation controller
 * or its main router fragment. A screen that reports back is linked either by one of the
 * activity's request codes or by the current controller set as its target fragment.
 */
package app.main

import android.os.Bundle
import app.core.FreeTrialTransactionAction
import app.core.IntroTransactionAction
import com.google.android.material.snackbar.Snackbar
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.SplashEvent

class MainActionHandler(private val activity: Main) : (SplashEvent?) -> Unit {

    override fun invoke(action: SplashEvent?) {
        // Null events and events already marked handled are dropped. The flag is set before
        // acting, so an event delivered again causes no second navigation.
        if (action == null || action.handled) return
        action.handled = true

        val activity = this.activity

        when (action) {
            is SplashEvent.LoginRequired -> {
                val requiredLoginParams = Bundle().apply {
                    putBoolean("is_user_signing_up", true)
                    putBoolean("show_skip_button", action.required)
                }
                // The start page opens only when forceAuthorization and showAuthorizationOnStart
                // are both false; if either is true the authorization screen opens instead. For
                // example, forceAuthorization false with showAuthorizationOnStart true gives
                // authorization. The skip button follows the event's required flag.
                val forceAuthorization = activity.appConfiguration().userInfo.forceAuthorization
                if (!forceAuthorization && !activity.appConfiguration().oemBuildParams.showAuthorizationOnStart) {
                    activity.navigationController.openStartPage(activity.getMainRouterFragment(), requiredLoginParams, activity.signUpRequestCode)
                } else {
                    activity.navigationController.openAuthorization(activity.getMainRouterFragment(), requiredLoginParams, activity.signUpRequestCode)
                }
            }
            is SplashEvent.Retry -> {
                // A retry records an authorization analytics event and reopens authorization with
                // no arguments.
                activity.analyticsTracker.trackAuthorization(activity)
                activity.navigationController.openAuthorization(activity.getMainRouterFragment(), null, activity.authorizationRequestCode)
            }
            is SplashEvent.Navigate -> {
                val caller = activity.getCurrentController()
                // With no current controller, the activity's onboarding request code is passed.
                // Otherwise -1 is passed and the controller is set as the new screen's target
                // fragment.
                val requestForResult = if (caller == null) activity.onboardingRequestCode else -1
                val bundle = Bundle().apply {
                    putString("DESTINATION_SCREEN_KEY", action.destination)
                }
                activity.navigationController.openOnboarding(activity.getMainRouterFragment(), bundle, requestForResult)
                        .targetBaseFragment = caller
            }
            is SplashEvent.Dismiss -> {
                val caller = activity.getCurrentController()
                val requestForResult = if (caller == null) activity.onboardingIntroRequestCode else -1
                // The stored intro flag is cleared before the intro is built. requestForResult
                // goes into the arguments only when it is a real code, not -1.
                activity.userSettings.setNeedShowOnboardingIntro(false)
                val navigationController = activity.navigationController
                val router = activity.getMainRouterFragment()
                val arguments = Bundle()
                if (requestForResult != -1) {
                    arguments.putInt("requestForResult", requestForResult)
                }
                val onboardingIntro = navigationController.fragmentFactory.createOnboardingIntro(arguments)
                router?.showFragment(onboardingIntro, executeCallback = IntroTransactionAction)
                // Listener and target are set after the fragment has been handed to the router.
                onboardingIntro.listener = activity
                onboardingIntro.targetBaseFragment = caller
            }
            is SplashEvent.LoginSucceeded -> {
                Snackbar.make(activity.findViewById(R.id.main_root_view), "Onboarding reenabled", Snackbar.LENGTH_LONG)
                        .setAction("Restart", MainClickListener(0, activity))
                        .show()
            }
            is SplashEvent.IssueLoaded -> {
                // When the free-trial screen is skipped, startup continues at once. Otherwise the
                // screen gets the expiry flag and the days left, for example false and 5 for a
                // trial with five days remaining.
                if (action.skipFreeTrialScreen) {
                    activity.continueStartup()
                } else {
                    val setupLoginParams = Bundle().apply {
                        putBoolean("IS_FREE_TRIAL_EXPIRED", action.isFreeTrialExpired)
                        putLong("DAYS_LEFT_ON_FREE_TRIAL", action.daysLeftOnFreeTrial)
                    }
                    val caller = activity.getCurrentController()
                    val requestForResult = if (caller == null) activity.freeTrialRequestCode else -1
                    val navigationController = activity.navigationController
                    val router = activity.getMainRouterFragment()
                    val freeTrial = navigationController.fragmentFactory.newSectionFragment(setupLoginParams)
                    if (requestForResult != -1) {
                        setupLoginParams.putInt("requestForResult", requestForResult)
                    }
                    router?.showFragment(freeTrial, executeCallback = FreeTrialTransactionAction)
                    freeTrial.listener = activity
                    freeTrial.targetBaseFragment = caller
                }
            }
            is SplashEvent.ShowLogin ->
                activity.navigationController.openLogin(activity.getMainRouterFragment(), null)
            else -> {
            }
        }
    }

}
