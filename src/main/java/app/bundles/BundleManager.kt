/*
 * Holds the bundle screens' state in BehaviorSubjects and loads it for the current service.
 * refresh starts a two-stage bundle load: it fetches the list, then loadBundles attaches
 * newspapers. It also starts an active-bundles load and combines the states, and the service's
 * subscriptions, into downstream observers. Each async result is applied on the main thread only
 * if its subject still holds the resource captured at start, so results that arrive after a newer
 * load or a logout reset are dropped. Bus events reach handler objects; SettingsChangeHandler
 * calls refresh and LoginChangeHandler resets everything.
 */
package app.bundles

import android.content.Context
import app.actions.AuthCallTask
import app.api.ActiveBundlesTask
import app.bundle2.UserBundleProduct
import app.catalog3.ServiceSubscriptions
import app.core.Resource
import app.core.isIdleOrError
import app.di.AppComponent3
import app.events.BundlePurchasedEvent
import app.events.CatalogItemsEvent
import app.events.ItemsEvent
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.gallery.ServiceCursorHelper
import app.support.ErrorMapper
import reactive.ValueRelay
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.ErrorCallbackConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.PanelUpdateConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackerCallbackConsumer
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.internal.functions.Functions
import io.reactivex.disposables.CompositeDisposable
import registration.BiFunctionAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import io.reactivex.subjects.BehaviorSubject

class BundleManager(
    val context: Context,
    val subscriptionRepository: ServiceSubscriptions
) {
    /**
     * This is the service the live subscriptions were built for. It is null after a logout reset,
     * which makes the next refresh treat the service as changed.
     */
    var currentService: Service? = null
    /**
     * Holds per-load observers; LoginChangeHandler clears it, so pending handlers never run.
     */
    val disposables = CompositeDisposable()
    /**
     * This observer combines service books with bundlesState and is replaced only when the service
     * changes.
     */
    var serviceDisposable: LambdaObserver<*>? = null
    /**
     * This observer combines bundlesState and newspapersState and is replaced whenever either one
     * is reloaded.
     */
    var bundlesDisposable: LambdaObserver<*>? = null
    /**
     * Stays true while a BundleLoadTask is running; reloadIfNeeded then defers instead of starting
     * a second task.
     */
    var loading = false
    /**
     * Set when a reload is asked for during a running task; if that task reports false,
     * loadBundles runs once more with the same list.
     */
    var reloadRequested = false
    /**
     * Moves from Idle to an empty Loading, then to Loading carrying the fetched list, and ends in
     * Success or a connection error.
     */
    val bundlesState =
        BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Idle(false))
    val newspapersState =
        BehaviorSubject.createDefault<Resource<List<UserBundleProduct>>>(Resource.Idle(false))
    /**
     * refresh checks this state; when it is idle or errored and the service is unchanged, service
     * books are fetched again.
     */
    val refreshState =
        BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Idle(false))
    val bundlesWithNewspapersState =
        BehaviorSubject.createDefault<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.Idle(false))

    init {
        // Event subscriptions are kept apart from [disposables], so clearing that on logout leaves them running.
        val eventDisposables = CompositeDisposable()
        val vr = ValueRelay.DEFAULT
        eventDisposables.add(vr.flowOf(ServicePairEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IndexedConsumer(0, SettingsChangeHandler(this))))
        eventDisposables.add(vr.flowOf(ServiceFlagEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IndexedConsumer(0, LoginChangeHandler(this))))
        eventDisposables.add(vr.flowOf(BundlePurchasedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActionConsumer2(0, LoadFeedLambda(this))))
        eventDisposables.add(vr.flowOf(ItemsEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActionConsumer2(1, RefreshLambda(this))))
        eventDisposables.add(vr.flowOf(CatalogItemsEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActionConsumer2(1, ReloadLambda(this))))
        // Starts loading at once if a service is already current.
        refresh()
    }

    /**
     * Reloads only what is missing. A changed service reloads everything; otherwise only Idle or
     * errored states reload. For example, with the same service, bundles in Success and newspapers
     * in Error, only newspapers reload and the combined observer is re-subscribed.
     */
    fun refresh() {
        // With no current service nothing is loaded and all states keep their values.
        val service = ServiceCursorHelper.currentService() ?: return
        val serviceChanged = service != currentService
        val needsBundles = serviceChanged || bundlesState.value.isIdleOrError()
        val needsNewspapers = serviceChanged || newspapersState.value.isIdleOrError()
        currentService = service
        if (needsBundles) {
            // Late results from an earlier task are dropped without clearing these flags, so they
            // are reset here for the new load.
            loading = false
            reloadRequested = false
            bundlesState.onNext(Resource.Loading())
            // The exact Loading resource just emitted is captured here; both handlers compare the
            // current state with it to tell whether their fetch is still current.
            val resource = bundlesState.value
            val observer = ConsumerSingleObserver(ActionConsumer2(0, BundlesLoadedHandler(resource, this, service)),
                ActionConsumer2(0, BundlesLoadFailedHandler(resource, this)))
            // SingleOnErrorReturn passes any fetch error to ErrorSuppressingFunction and emits its
            // result as a success value.
            SingleOnErrorReturn(SingleFromCallable(AuthCallTask(1, service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), ErrorSuppressingFunction(), null)
                .subscribe(observer)
            disposables.add(observer)
        }
        if (needsNewspapers) {
            val resource = Resource.Loading<List<UserBundleProduct>>()
            newspapersState.onNext(resource)
            val observer = ConsumerSingleObserver(ActionConsumer2(0, NewspapersLoadedHandler(resource, this)),
                ActionConsumer2(1, NewspapersLoadFailedHandler(resource, this)))
            SingleFromCallable(ActiveBundlesTask(service))
                .subscribeOn(Schedulers.io())
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            disposables.add(observer)
        }
        if (needsBundles || needsNewspapers) {
            // The previous combined subscription is disposed, so only one ServiceMatchLambda
            // receives the combined states.
            bundlesDisposable?.let { it.dispose() }
            val observer = LambdaObserver(TrackerCallbackConsumer(1, ServiceMatchLambda(this, service)),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION, Functions.emptyConsumer())
            // A BehaviorSubject always holds a value, so combineLatest fires at once with the
            // current pair and again on every change to either subject.
            Observable.combineLatest(bundlesState,
                newspapersState,
                ZipFunction(ResourceZipper))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            bundlesDisposable = observer
        }
        // The service books subscription is rebuilt only when the service changes.
        if (serviceChanged) {
            serviceDisposable?.let { it.dispose() }
            val observer = LambdaObserver(ActionConsumer2(1, BundleUpdateAction(this, service)),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION, Functions.emptyConsumer())
            Observable.combineLatest(subscriptionRepository.fetchServiceBooks(service),
                bundlesState,
                BiFunctionAdapter(BundleComparator))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            serviceDisposable = observer
        } else if (refreshState.value.isIdleOrError()) {
            subscriptionRepository.fetchServiceBooks(service)
        }
    }

    /**
     * Second stage: runs BundleLoadTask on the computation scheduler and publishes Success on the
     * main thread when it returns true. Its result is ignored unless bundlesState still holds the
     * resource captured here: the Loading list set by BundlesLoadedHandler, or whatever state
     * reloadIfNeeded found.
     */
    fun loadBundles(service: Service, loadedBundles: List<Bundle>) {
        val resource = bundlesState.value
        loading = true
        reloadRequested = false
        val observer = ConsumerSingleObserver(ErrorCallbackConsumer(1) { initialized: Boolean ->
            if (bundlesState.value == resource) {
                loading = false
                if (initialized) {
                    bundlesState.onNext(Resource.Success(loadedBundles, false))
                } else if (reloadRequested) {
                    loadBundles(service, loadedBundles)
                }
            }
        }, PanelUpdateConsumer(1) { throwable: Throwable ->
            if (bundlesState.value == resource) {
                loading = false
                val error = ErrorMapper.toConnectionError(context, throwable)
                bundlesState.onNext(error as Resource<List<Bundle>>)
            }
        })
        SingleFromCallable<Boolean>(BundleLoadTask(service, this, loadedBundles))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposables.add(observer)
    }

    companion object {
        @JvmStatic
        fun reloadIfNeeded(manager: BundleManager) {
            val service = AppComponent3.current().serviceManager.activeService() ?: return
            // Returns early when the current state carries no bundle list.
            val value = manager.bundlesState.value?.data ?: return
            if (manager.loading) {
                manager.reloadRequested = true
                return
            }
            val loaded = manager.bundlesState.value?.data
            // Reload only while no bundle has its newspapers attached yet.
            if (loaded == null || loaded.all { it.relatedItems.isEmpty() }) {
                manager.loadBundles(service, value)
            }
        }
    }
}
