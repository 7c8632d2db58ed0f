/*
 * Keeps enabledSubject and the auto-translation offer map in step with the inputs named in the
 * class description. Controller changes call updateState directly. Reachability changes and the
 * three relay events go through refreshState, which may first fetch the subscription status. Every
 * subscription is held in disposables.
 */
package app.mirovik.presenter

import app.activity.ConfigLoadedEvent
import app.api.SubscriptionApi
import app.core.SubscriptionState as BillingInfo
import app.core.ServiceReachability
import app.events.ServiceEvent
import app.events.ServicePairEvent
import app.gallery.ServiceCursorHelper
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import reactive.ValueRelay

/**
 * Derives whether the mirovik-gated features are enabled, re-deriving whenever hotspot state,
 * direct reachability, service events or configuration change.
 */
class ReaderStatePresenter(
    val reachabilityService: ServiceReachability,
    val mirovikController: HotspotManager,
    val appConfiguration: AppConfig,
    val autoTranslationRepository: AutoTranslationRepository
) {

    /**
     * Seeded with false in init, so new subscribers always receive a value; later values are
     * pushed only when they differ.
     */
    val enabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val disposables = CompositeDisposable()

    init {
        enabledSubject.onNext(false)

        disposables.add(
            mirovikController.subscribe {
                updateState()
            }
        )

        disposables.add(
            reachabilityService.subscribe {
                refreshState()
            }
        )

        val eventRelay = ValueRelay.DEFAULT

        disposables.add(
            eventRelay
                .flowOf(ServiceEvent::class.java)
                .observeOn(mainThread())
                .subscribe({
                    refreshState()
                }, {

                })
        )

        disposables.add(
            eventRelay
                .flowOf(ServicePairEvent::class.java)
                .observeOn(mainThread())
                .subscribe({
                    refreshState()
                }, {

                })
        )

        disposables.add(
            eventRelay
                .flowOf(ConfigLoadedEvent::class.java)
                .observeOn(mainThread())
                .subscribe({
                    refreshState()
                }, {

                })
        )
    }

    fun refreshState() {
        val service = ServiceCursorHelper.currentService()
        // When the current service has no billing info yet, its subscription status is fetched and
        // the state is updated only once a non-null result arrives. With no service, or with
        // billing already known, the update runs at once.
        if (service != null && service.billingInfo == null) {
            disposables.add(SubscriptionApi.createSubscriptionStatusFlow(service).observeOn(mainThread()).subscribe { billing ->
                if (billing != null) {
                    updateState()
                }
            })
        } else {
            updateState()
        }
    }

    fun updateState() {
        val reachable = reachabilityService.hasReachableDirect()

        if (reachable) {
            // A reachable direct connection always disables the features, whatever the mirovik or
            // billing state.
            enableNextFeatures(false)
        } else {
            val inMirovik = mirovikController.currentResult.isActive
            val conf = appConfiguration
            val service = ServiceCursorHelper.currentService()
            val billing: BillingInfo? = service?.billingInfo
            // Any one grant is enough: being in a mirovik, app mode on for a registered user, or
            // lapsed billing. Even then the feature flag config must also be enabled.
            if (inMirovik || (conf.appMode.enabled && service != null && service.isRegisteredUser) || (billing != null &&
                            billing.isLapsed)) {
                enableNextFeatures(conf.featureFlags.enabled)
            } else {
                enableNextFeatures(false)
            }
        }
    }

    private fun enableNextFeatures(enabled: Boolean) {
        // Emits only on a change, so repeated updates with the same result do not notify
        // subscribers again.
        if (enabledSubject.value != enabled) {
            enabledSubject.onNext(enabled)
        }

        // The offer map is written on every call, even when enabledSubject did not change.
        val map = autoTranslationRepository.offerByType
        if (enabled) {
            val flag = appConfiguration.featureFlags.autoTranslationFlows
            // Bit 0 of the flag enables the text view and bit 1 enables the article details. For
            // example, 3 enables both, 2 enables only the article details, and 0 enables neither.
            val enableTextView = (flag and 1) == 1
            val enableArticle = (flag and 2) == 2

            map[ArticleViewMode.ARTICLE_DETAILS] = enableArticle
            map[ArticleViewMode.TEXT_VIEW] = enableTextView
        } else {
            map[ArticleViewMode.ARTICLE_DETAILS] = false
            map[ArticleViewMode.TEXT_VIEW] = false
        }
    }
}
