/*
 * Keeps one process-wide controller that moves onboarding status between the server and local user
 * settings. Creating the controller subscribes, on the main thread, to service pair events, and
 * ServiceStatusListener turns those events into checkStatus calls. A fetched status reaches
 * applyStatus through StatusSetter, and applyStatus writes the onboarding flags. reportStatus goes
 * the other way: it picks a status from local settings and the caller's flag and hands it to
 * StatusSource.of. Every subscription is kept in the shared disposables, so reset also ends the
 * event subscription made at construction.
 */
package onboarding2

import app.di.AppComponent3
import app.events.ServicePairEvent
import app.ui.listeners.ConsumerAdapter
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import reactive.DisposableUtils
import reactive.ValueRelay

class OnboardingStatusController {
    val disposables = CompositeDisposable()
    val onComplete: (Boolean) -> Unit = {}

    companion object {
        /**
         * Built when the companion object is first loaded, so the service pair subscription in
         * init starts at that moment.
         */
        private val _instance: OnboardingStatusController? = OnboardingStatusController()

        fun getInstance() = _instance ?: throw Exception("OnboardingStatusController: _instance is null")

        /** The same controller under the names other callers use. */
        val instance: OnboardingStatusController @JvmName("instance") get() = getInstance()
        val current: OnboardingStatusController get() = getInstance()

        /** Drops the status requests still under way, when onboarding is ended by hand. */
        fun reset() = getInstance().disposables.clear()

        // Without a service the status is reported as UNKNOWN right away.
        fun checkStatus(
            desiredService: Service?,
            disposable: CompositeDisposable,
            completion: (OnboardingStatus) -> Unit
        ) {
            if (desiredService != null) {
                // Both result and error are delivered on the main thread; an error is only logged,
                // so completion is not called when the fetch fails.
                StatusSource().fetchStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(
                    ConsumerFunctionAdapter(0) {
                        completion(it as OnboardingStatus)
                    },
                    ConsumerFunctionAdapter2(0) {
                        Logger2.logger.d(it as Throwable)
                    }
                ).also {
                    // Kept in the caller's composite so that clearing it disposes a request still
                    // in flight.
                    disposable.add(it)
                }
            } else {
                completion(OnboardingStatus.UNKNOWN)
            }
        }
    }

    init {
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter(1, ServiceStatusListener(this)))
            .also {
                disposables.add(it)
            }
    }

    fun reportStatus(isCompleted: Boolean) {
        // Local settings take priority: if onboarding is already passed, the status is COMPLETED
        // whatever the flag; otherwise true gives CANCELLED_OR_ABORTED and false gives UNKNOWN.
        val status = when {
            AppComponent3.current().userSettings.isOnboardingPassed -> OnboardingStatus.COMPLETED
            isCompleted -> OnboardingStatus.CANCELLED_OR_ABORTED
            else -> OnboardingStatus.UNKNOWN
        }
        // UNKNOWN is never reported; for the other two statuses, the returned disposable joins the
        // shared composite.
        if (status != OnboardingStatus.UNKNOWN) DisposableUtils.subscribe(StatusSource.of(status)).also {
            disposables.add(it)
        }
        // Fires only for a true flag, whichever status was chosen above.
        if (isCompleted) onComplete(isCompleted)
    }

    fun applyStatus(status: OnboardingStatus) {
        // COMPLETED and CANCELLED_OR_ABORTED both clear need_show_onboarding and the intro flag
        // and refresh banner rotation; they differ only in the is_onboarding_passed value written.
        // UNKNOWN leaves settings untouched.
        val onboardingCompleted = status == OnboardingStatus.COMPLETED
        val onboardingAborted = status == OnboardingStatus.CANCELLED_OR_ABORTED
        if (onboardingCompleted) {
            AppComponent3.current().userSettings.apply {
                val sp = statePrefs
                sp.edit().putBoolean("need_show_onboarding", false).apply()
                needShowOnboardingIntro = false
                sp.edit().putBoolean("is_onboarding_passed", true).apply()
                updateBannerRotation()
            }
        } else if (status != OnboardingStatus.UNKNOWN) {
            AppComponent3.current().userSettings.apply {
                val sp = statePrefs
                sp.edit().putBoolean("need_show_onboarding", false).apply()
                needShowOnboardingIntro = false
                sp.edit().putBoolean("is_onboarding_passed", false).apply()
                updateBannerRotation()
            }
        }
        // Runs for every status, UNKNOWN included, and passes true only for CANCELLED_OR_ABORTED.
        onComplete(onboardingAborted)
    }
}
