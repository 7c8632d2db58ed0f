/*
 * Drives the splash screen, publishing its screen state through splashState and one-off results
 * through events. At construction it picks the starting state and subscribes to service-pair and
 * onboarding-reenabled relay events, handing each to a handler built around this view model. Every
 * subscription, including those from authorize and loadLatestIssue, goes into disposables, which
 * onCleared clears. shouldShowSplashLogin reads OEM build settings and state prefs.
 * showAuthorization writes the last-shown time that the EveryDay and Once frequencies read back,
 * and skipSplash writes the flag that the next construction checks.
 */
package com.evsanor.pressreader.android.oem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.evsanor.pressreader.android.core.ServiceCache
import app.events.ServicePairEvent
import app.gallery.ServiceCursorHelper
import app.handlers.AuthorizationManager
import onboarding2.OnboardingStatus
import onboarding2.OnboardingStatusController
import cleanup.options.OnboardingReenabledState
import prefs.PrefsWriter
import reactive.ValueRelay
import app.settings3.AppConfig
import app.settings3.SettingsStore
import splash.OnboardingReenabledHandler
import splash.ServicePairHandler
import splash.SplashState
import splash.SubscriptionStateSource
import app.bundles.BundleStatus
import app.core.SubscriptionState
import java.util.Date

class SplashViewModel(

    val appConfiguration: AppConfig,
    val userSettings: SettingsStore,
    val serviceManager: ServiceCache,
    private val deviceAuthorizationManager: AuthorizationManager

) : ViewModel() {

    val disposables = CompositeDisposable()

    val splashState: MutableLiveData<SplashState> = MutableLiveData()

    val events: MutableLiveData<SplashEvent> = MutableLiveData()

    init {
        // The state starts Closed only when the app mode shows a splash, no splash login is due,
        // and either the splash was passed before or the build hides splash login; every other
        // combination starts Loading.
        val shouldShowSplash = appConfiguration.appMode.showSplash && !shouldShowSplashLogin() &&
                (userSettings.statePrefs.getBoolean("is_splash_passed", false) || !appConfiguration.oemBuildParams.showSplashLogin)

        splashState.setValue(if (shouldShowSplash) {
            SplashState.Closed
        } else {
            SplashState.Loading
        })
        // Each relay stream is filtered by event class and observed on the main thread, because
        // the handlers end up calling LiveData.setValue, which must run there.
        val servicePairEvents = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).observeOn(AndroidSchedulers.mainThread())
        val servicePairHandler = ServicePairHandler(this)
        disposables.add(servicePairEvents.subscribe { servicePairHandler(it) })

        val onboardingEvents = ValueRelay.DEFAULT.flowOf(OnboardingReenabledState::class.java).observeOn(AndroidSchedulers.mainThread())
        val onboardingReenabledHandler = OnboardingReenabledHandler(this)
        disposables.add(onboardingEvents.subscribe { onboardingReenabledHandler(it) })
    }

    override fun onCleared() {
        // Ends the relay subscriptions and any pending subscription-state load or onboarding
        // check, so no callback reaches a cleared view model.
        disposables.clear()
    }

    fun skipSplash() {
        // The flag is persisted, so the next construction's init check sees the splash as passed;
        // the state only changes if it isn't already Closed, which avoids a redundant observer
        // notification.
        PrefsWriter.putBoolean(userSettings.statePrefs, "is_splash_passed", true)
        if (splashState.value != SplashState.Closed) {
            splashState.setValue(SplashState.Closed)
        }
    }

    /**
     * The checks run in order: a registered fallback user, the build flag and the
     * need_to_show_splash_login pref (default true) each veto the login before the frequency is
     * consulted.
     */
    fun shouldShowSplashLogin(): Boolean {
        if (serviceManager.fallbackService?.isRegisteredUser == true) return false
        if (!appConfiguration.oemBuildParams.showSplashLogin) return false

        if (!userSettings.statePrefs.getBoolean("need_to_show_splash_login", true)) return false
        val frequency = appConfiguration.oemBuildParams.splashScreenLoginFrequency

        // EveryDay and Once return true only when their condition holds; otherwise control falls
        // through to the final false.
        when (frequency) {
            AppConfig.SplashLoginFrequency.Never -> return false
            AppConfig.SplashLoginFrequency.EveryTime -> return true
            // This returns true once the time since the last showing reaches the configured
            // number of days. With 1 day the limit is 86,400,000 ms. A missing timestamp reads as
            // 0, so the difference is the full epoch time.
            AppConfig.SplashLoginFrequency.EveryDay ->
                if (System.currentTimeMillis() - userSettings.statePrefs.getLong(
                        "last_time_splash_login_shown",
                        0
                    ) >= appConfiguration.oemBuildParams.splashScreenLoginFrequencyDays * 24 * 60 * 60 * 1000
                ) {
                    return true
                }
            // Once is true only while no showing has been recorded: after showAuthorization stores
            // a nonzero time, this always yields false.
            AppConfig.SplashLoginFrequency.Once ->
                if (userSettings.statePrefs.getLong("last_time_splash_login_shown", 0) == 0L) {
                    return true
                }
        }

        return false
    }

    fun authorize(callback: (OnboardingStatus) -> Unit) {

        // With the experiment flag on, the status check shares this view model's disposables, so
        // it is cancelled by onCleared; otherwise the callback runs synchronously with UNKNOWN.
        if (userSettings.showOnboardingExperimentState) {
            OnboardingStatusController.checkStatus(
                ServiceCursorHelper.currentService(),
                disposables,
                callback
            )
        } else {
            callback(OnboardingStatus.UNKNOWN)
        }
    }

    fun signOutDevice() {
        // The fallback service is deauthorized with false, then the manager is asked for its
        // default service.
        deviceAuthorizationManager.deauthorize(serviceManager.fallbackService, false)
        deviceAuthorizationManager.getDefaultService()
    }

    fun loadLatestIssue() {
        // The subscription state is read on the IO scheduler, and the result is delivered on the
        // main thread, so events can be set directly.
        val subState =
            Single.fromCallable(SubscriptionStateSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val observer = subState.subscribe { state: SubscriptionState?, throwable: Throwable? ->
            if (throwable != null || state == null) return@subscribe
            val isAvailable = state.activeItems.isNotEmpty()
            // With active items, the days count runs to the first item's end date; with none, it
            // runs to the subscription's expiry date.
            val timestamp = if (isAvailable) {
                SubscriptionState.daysUntil(Date((state.activeItems.first() as BundleStatus).endDate))
            } else {
                SubscriptionState.daysUntil(state.expiryDate)
            }
            val isLapsed = state.isLapsed
            // The issue is locked whenever nothing is active, whatever the validity; with active
            // items it is locked only if the state is invalid.
            val isLocked = !isAvailable || !state.isValid
            events.setValue(SplashEvent.IssueLoaded(timestamp, isLapsed, isLocked))
        }
        disposables.add(observer)
    }

    companion object {
        @JvmStatic
        fun showAuthorization(splashViewModel: SplashViewModel) {
            splashViewModel.apply {
                if (splashState.value != SplashState.Authorization) {
                    splashState.setValue(SplashState.Authorization)
                    userSettings.statePrefs.edit().putLong(
                        "last_time_splash_login_shown",
                        System.currentTimeMillis()
                    ).apply()
                }
            }
        }
    }

}
