/*
 * Runs the account screen: it keeps the selected service, turns screen events into view effects,
 * and runs the delete and sign-out flows. At construction it subscribes to entitled pair events
 * and to reachability updates and queues a reachability check. Subscriptions go into one composite
 * that is disposed when the presenter is cleared. The delete flow chains helper actions that read
 * and reset the presenter's service field.
 */
package accounts

import androidx.lifecycle.viewModelScope
import app.api.TrialEligibilityService
import app.base.BaseViewModel
import app.articledetails.ActionsConfig
import app.catalog3.SignInProviders
import app.core.ReachabilityCheckTask
import app.core.ServiceReachability
import app.di.AppComponent3
import app.events.ServicePairEvent
import app.gallery.ActionConsumer
import app.handlers.AuthorizationManager
import app.hotspot.HotspotManager
import app.support.ConsumerAdapter
import analytics3.CompositeAnalyticsTracker
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.ApiRequest
import reactive.DisposableUtils
import io.reactivex.internal.observers.CallbackCompletableObserver
import reactive.ValueRelay
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableFromSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountPresenter(
    serviceReachability: ServiceReachability,
    trialEligibilityService: TrialEligibilityService,
    val analyticsTracker: CompositeAnalyticsTracker,
    val deviceAuthManager: AuthorizationManager,
    val socialSignInManager: SignInProviders
) : BaseViewModel<ScreenEvent, ActionsConfig, ViewState>() {

    /**
     * Holds the construction subscriptions and every delete chain's observer, so onCleared ends
     * them all together.
     */
    val disposables = CompositeDisposable()
    /**
     * Set by entitled pair events and by a known OnServiceSelected. Cleared by DismissEvent and by
     * the post-delete refresher when no online user remains. The delete, deauthorize and details
     * flows read it.
     */
    var service: Service? = null

    val accountStore: ServiceCache by lazy { AppComponent3.current().serviceCache }

    private val resultHandler: HotspotManager by lazy { AppComponent3.current().hotspotManager }


    init {
        val registerReceiverSingle =
            ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)

        // Only pair events whose service has the entitled flag pass
        val entitledOnly = PaymentAuthorizationHandler(ServiceVersionSelector)

        val combinedObservable = registerReceiverSingle.filter(entitledOnly)

        // Kind 0 just passes each event to the lambda. The selection follows the latest entitled
        // pair and the menu reloads.
        val disposable = combinedObservable.subscribe(ActionDispatcher(0) { it: Any? ->
            val event = it as ServicePairEvent
            service = event.service
            setEffect(ViewState.ReloadMenu())
        })

        DisposableUtils.add(disposables, disposable)

        val refreshAction = ConsumerAdapter(2, this)

        val capturedValue = serviceReachability
        // The stale check and the subscription both run while holding the subject's monitor. Other
        // code that locks the same subject cannot change its observers between the two steps.
        val reachabilityDisposable = synchronized(capturedValue.reachableSubject) {
            // Trigger a refresh while the subject has no subscribers yet
            val hasSubscribers = capturedValue.reachableSubject.hasObservers()
            if (!hasSubscribers) {
                capturedValue.refreshIfStale()
            }
            val scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            // Updates arrive on the main thread, where refreshAction emits its effects.
            capturedValue.reachableSubject.observeOn(scheduler).subscribe(refreshAction)
        }
        DisposableUtils.add(disposables, reachabilityDisposable)
        capturedValue.lastFetch = 0

        val appComponent = AppComponent3.current()
        if (appComponent != null) {
            // Queued only when an app component exists, after lastFetch is zeroed.
            val task = ReachabilityCheckTask(capturedValue, true)
            val queue = capturedValue.reachabilityQueue
            queue.submit(task)
        }
        analyticsTracker.onSearchClosed()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    override fun createInitialState(): ActionsConfig {
        return ActionsConfig
    }

    override fun handleAction(action: ScreenEvent) {
        val event = action
        if (event is ScreenEvent.OnServiceSelected) {
            val selected = event.service
            // A service missing from the store, for example a stale id 7 after removal, reloads
            // the menu. The selection is left unchanged.
            if (selected == null || accountStore.findServiceById(selected.serviceId) == null) {
                setEffect(ViewState.ReloadMenu())
            } else {
                service = selected
                setEffect(ViewState.OnDetailsOpen(selected.serviceId))
            }
        } else if (event == ScreenEvent.DismissEvent) {
            // After this, DeauthorizeRequested and ShowDetailsRequested do nothing until a service
            // is selected again.
            service = null
        } else if (event == ScreenEvent.RefreshEvent) {
            // The menu reloads its accounts (reachability changed, or the menu asked for it).
            setEffect(ViewState.ReloadMenu())
        } else if (event == ScreenEvent.CloseEvent) {
            setEffect(ViewState.NavigateHome)
        } else if (event == ScreenEvent.DeauthorizeRequested) {
            if (service != null) {
                setEffect(ViewState.DeleteAccountPrompt)
            }
        } else if (event == ScreenEvent.SettingsEvent) {
            // The delete prompt was confirmed (ConfirmDialogListener).
            // The delete request is built with whatever service is selected, even null.
            val request = ApiRequest(service, "v1/accounts/current")
            request.httpMethod = "DELETE"

            // The DELETE runs only when the chain below is subscribed.
            val single = request.execute()

            val completable = CompletableFromSingle(single)

            val serviceSyncRunner = ServiceSyncRunner(this)

            val fromAction = CompletableFromAction(serviceSyncRunner)

            // Delete the account first, then deauthorize the local service
            val zipped = CompletableAndThenCompletable(completable, fromAction)

            val onSubscribeLambda = ActionConsumer(1) { _: Disposable ->
                setEffect(ViewState.LoadingEffect(true))
            }

            var runnable = RunnableDispatcher(0, this)

            // Order on subscribe: the loading effect turns on, the DELETE runs, and
            // ServiceSyncRunner runs only if it succeeds. doFinally clears loading after
            // completion, error or disposal.
            val retryOperator = zipped.doOnSubscribe(onSubscribeLambda).doFinally(runnable)

            val stateRefresher = AccountStateRefresher(this)

            // The refresher runs only when the whole chain completes, so a failed DELETE skips
            // both the sync and the menu update.
            val observer = CallbackCompletableObserver(stateRefresher)

            retryOperator.subscribe(observer)

            // Disposing in onCleared cancels a delete still in flight and still triggers
            // doFinally.
            DisposableUtils.add(disposables, observer)
        } else if (event == ScreenEvent.OptOutRequested) {
            analyticsTracker.onOptInChanged(false)
        } else if (event == ScreenEvent.ShowDetailsRequested) {
            val current = service
            if (current != null) {
                setEffect(
                    ViewState.OnDeauthorize(
                        current.isDeviceAccount,
                        current.displayName
                    )
                )
            }
        } else if (event == ScreenEvent.RetryEvent) {
            // The sign-out prompt was confirmed (DismissDialogListener). Runs on the IO dispatcher
            // and is tied to viewModelScope, so it ends with the presenter.
            @Suppress("UNCHECKED_CAST")
            viewModelScope.launch(
                Dispatchers.IO,
                block = DeauthorizeAccountCoroutine(this, null) as suspend CoroutineScope.() -> Unit
            )
        } else if (event is ScreenEvent.OnActivityResult) {
            val handler = resultHandler
            val reqCode = event.requestCode

            // Only these two request codes run the hotspot manager's pending action. Every result,
            // these two included, still reaches the sign-in providers below.
            if (reqCode == 22001 || reqCode == 22002) {
                handler.runPendingAction()
            }

            val ctx = event.data

            socialSignInManager.onActivityResult(event.resultCode, event.requestCode, ctx)
        }
    }
}
