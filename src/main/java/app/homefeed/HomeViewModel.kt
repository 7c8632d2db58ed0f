/*
 * Turns app-wide events and tracking actions into state updates and one-off effects. At
 * construction it subscribes to two event types on the default ValueRelay and receives them on the
 * main thread. Actions arriving through handleAction either forward card analytics or request the
 * next cursor token. All subscriptions go into one CompositeDisposable, which is cleared when the
 * view model is cleared.
 */
package app.homefeed

import analytics3.CompositeAnalyticsTracker
import app.api.ApiConstants
import app.events.ServiceUserInfoChangedEvent
import app.events.ServicePairEvent
import app.settings3.AppConfig
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import reactive.ValueRelay
import app.gallery.ServiceCursorHelper
import timber.log.Timber
import app.base.BaseViewModel

class HomeViewModel(
    val appConfiguration: AppConfig,
    private val userSettings: SettingsStore,
    private val analyticsService: CompositeAnalyticsTracker
) : BaseViewModel<TrackingEvent, ServiceEvent, LastTokenEvent>() {

    private val disposables = CompositeDisposable()

    override fun createInitialState(): ServiceEvent = ServiceEvent.NoOpServiceEvent

    init {
        val eventBus = ValueRelay.DEFAULT
        disposables += eventBus.flowOf(ServiceUserInfoChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            setEffect(LastTokenEvent.NoOpLastTokenEvent)
        }

        // A pairing event becomes a state that carries whether the paired service is primary.
        disposables += eventBus.flowOf(ServicePairEvent::class.java)
            .map { it.service.isPrimary }.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setState(ServiceEvent.ServiceProvidedState(it))
            }
    }

    override fun onCleared() {
        disposables.clear()
    }

    override fun handleAction(event: TrackingEvent) {
        when (event) {
            is TrackingEvent.OnTrackAnalyticsEvent -> {
                analyticsService.onCardAction(event.card, event.action, event.context)
            }
            TrackingEvent.NoOpTrackingEvent -> {
                // Fetches the current service's token endpoint and emits its NEXT_CURSOR field as
                // an effect. Failures are only logged at debug level, so no effect is sent for
                // them.
                disposables += ApiRequest(ServiceCursorHelper.currentService(), "v1/homefeed/token").get().map {
                    it.get(ApiConstants.NEXT_CURSOR)
                }.subscribe(
                    { setEffect(LastTokenEvent.OnLastTokenProvided(it)) },
                    { Timber.d(it) }
                )
            }
        }
    }
}
