/*
 * Backs a publication details screen by resolving the reading service, loading the newspaper with
 * its masthead, paging its latest issues and tracking subscription and bundle state, then
 * publishing all of it through LiveData fields. The usual path starts at loadLatestNewspaper. It
 * goes straight to loadPublication when cid is known; otherwise it asks the catalog for the
 * service's latest issues, and handleLatestIssues picks the newest one. loadPublication wires
 * event-bus, bundle and issue-stream subscriptions into the shared disposables, rebuilds
 * publicationState through prepareState and starts observing selectedService. Most later steps
 * read publicationState, cid and the lazily built issue repository. onCleared must undo the
 * forever-observer and every subscription.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.NewspaperSubscriptionRepository
import app.api.SubscriptionApi
import app.api.fetchMastheads
import app.bundle2.hasActiveBundleFor
import app.bundles.BundleManager
import app.bundles.BundleMatcher
import app.bundles.BundleStatus
import reactive.ValueRelay
import app.catalog.PageImageInfo
import app.settings3.AppConfig
import app.core.NullableValue
import app.core.OrderHelper
import app.core.Resource
import app.core.ResourceProvider
import app.core.combine
import app.core.dataOrNull
import app.core.isError
import app.core.isIdleOrError
import app.db.CatalogRepository
import app.di.AppComponent3
import app.events.ItemsEvent
import app.events.ServiceEvent
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.gallery.ServiceCursorHelper
import issuedate.IssueDateLoader
import logging.Logger2
import app.search2.CatalogLoader
import app.search2.LatestIssuesRepository
import catalog.xml.SubscriptionManager
import app.wiring.NotificationPrompt
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Owns every Rx subscription it starts, through disposables and loadDisposables, so onCleared is
 * the single teardown point for them.
 */
class PublicationViewModel(
    private val bundleRepository: BundleManager,
    internal val resourcesManager: ResourceProvider,
    private val appConfiguration: AppConfig,
    internal val notificationPermissionUseCase: NotificationPrompt,
    internal val serviceManager: ServiceCache
) : ViewModel() {

    /**
     * Entry arguments for the screen; getService tries preferredServiceName first.
     */
    data class PublicationDetails(
        val cid: String?,
        val title: String?,
        val preferredServiceName: String?,
        val isSubscribeButtonEnabled: Boolean,
        val forceDownload: Boolean,
        val editionMode: Boolean,
        val date: String?
    )

    var details: PublicationDetails? = null

    /**
     * Read once at construction, when details is still null, so cid and title both start null;
     * handleLatestIssues assigns cid later.
     */
    internal var cid: String? = details?.cid
    internal var title: String? = details?.title
    internal var query: String = ""
    /**
     * Built by prepareState; canDownloadIssues, updateFavorite and loadSubscriptionInfo read it
     * and do nothing useful while it is null.
     */
    internal var publicationState: OrderHelper.OrderState? = null
    private var busy = false
    internal var lastIssueDate: Date? = null
    internal var issueCache: IssueDateLoader? = null
    internal var disposable: CallbackCompletableObserver? = null
    /**
     * Assigned only in loadPublication when a service resolves; any read must be guarded with
     * isInitialized.
     */
    private lateinit var latestIssuesSubject: BehaviorSubject<Resource<List<Newspaper>>>
    internal var hasFullAccess = true
    internal val isEnabled = true
    internal val currentNewspaper = MutableLiveData<Newspaper>()
    internal val latestIssues: MutableLiveData<Resource<List<Newspaper>>> =
        MutableLiveData<Resource<List<Newspaper>>>().apply { value = Resource.Idle(false) }
    internal val uiState: MutableLiveData<PlainCache> = MutableLiveData()
    internal val hubItems = MutableLiveData<List<HubItem.Newspaper>>()
    internal val regionalItems = MutableLiveData<List<HubItem.Newspaper>>()
    val bookmarkVisible = MutableLiveData<Boolean>()
    internal val canDownload = MutableLiveData<Boolean>()
    internal val showSubscribeButton = MutableLiveData<Boolean>()
    internal val showFilter = MutableLiveData<Boolean>()
    internal val favoriteStatus = MutableLiveData<FavoriteStatus>()
    internal val isLoadingMore = MutableLiveData(false)
    internal val titleText = MutableLiveData<String>()
    internal val showRequestPermission = MutableLiveData<Boolean>()
    val selectedService = MutableLiveData<Service>()
    internal val disposables = CompositeDisposable()
    private var mastheadSubscription: ServiceSelectionObserver? = null
    internal val newspaperSubscriptionRepository = NewspaperSubscriptionRepository()
    private val newspaperService = AppComponent3.current().bookDb
    private val loadDisposables = CompositeDisposable()
    /**
     * Gate for the permission prompt: a newspapers-state error sets showRequestPermission only
     * while this is true.
     */
    internal val isRunning = AtomicBoolean(false)

    /** Runs one of the model's publish steps (the catalog items' emits post their values). */
    internal fun runAction(action: () -> Unit) = action()

    /** The same as [runAction], under the name the loaded-newspapers handler gives it. */
    internal fun dispatch(action: () -> Unit) = action()
    /**
     * Supplements order used by loadHubItems unless the build forces the default sort.
     */
    private val sortMode = appConfiguration.oemBuildParams.publicationDetailsSupplementsSort
    /**
     * Registered with the search provider in loadPublication only when the hub feature flag is on.
     */
    private val bundleListener = ServiceStatusConsumer(this)
    /**
     * Floor, in days, for the issue repository's page size.
     */
    private val minDays = 31

    // Page size covers at least the days since the last known issue, plus two
    private val issueCountLazy: Lazy<LatestIssuesRepository> = lazy {
        // Without a known last issue date, the page size falls back to the 31-day minimum. The
        // page size is the repository's only argument.
        val d = lastIssueDate ?: return@lazy LatestIssuesRepository(minDays)
        // The lazy value is computed once, so a lastIssueDate set after the first access has no
        // effect. Example: a last issue 10 days ago gives 10 + 2 = 12, and maxOf keeps 31; a last
        // issue 60 days ago gives 62.
        LatestIssuesRepository(
            maxOf(
                minDays,
                ((Date().time - d.time) / 86400000).toInt() + 2
            )
        )
    }

    /**
     * Every caller shares this single repository instance, so its per-(service, cid) states
     * survive across reloads until onCleared clears them.
     */
    private fun getIssueCounter(): LatestIssuesRepository {
        return issueCountLazy.value
    }

    /**
     * Falls back to the cursor's current service when details is null or names no known service,
     * and returns null only if that is also absent.
     */
    internal fun getService(): Service? {
        return serviceManager.getServiceByName(details?.preferredServiceName)
            ?: ServiceCursorHelper.currentService()
    }

    val issuesLiveData: MutableLiveData<Resource<List<Newspaper>>> =
        MutableLiveData<Resource<List<Newspaper>>>().apply { value = Resource.Idle(false) }

    /**
     * The masthead observer was added with observeForever, which is not tied to a lifecycle, so it
     * has to be removed here explicitly. The clear and dispose calls below end the event, bundle,
     * issue-loader and refresh subscriptions.
     */
    override fun onCleared() {
        mastheadSubscription?.also(selectedService::removeObserver)
        disposables.clear()
        if (AppComponent3.current().appConfiguration.featureFlags.hubEnabled) {
            AppComponent3.current().searchProvider.disposeIfUnobserved()
        }
        getIssueCounter().clear()
        disposable?.dispose()
        loadDisposables.clear()
        issueCache?.dispose()
    }

    /**
     * When true, loadHubItems returns an empty list for both section types without querying the
     * catalog.
     */
    private val isRegionalEditionsDisabled =
        appConfiguration.oemBuildParams.singleTitleMode && appConfiguration.oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.None

    /**
     * The selected service wins over the resolved one. Billing info comes from the service when
     * present and is fetched otherwise. isFree is set when the subscription manager finds a
     * subscription for this service and issue.
     */
    internal fun prepareState(id: String?) {
        val state = OrderHelper.OrderState()
        state.issueId = id
        val service = selectedService.value ?: getService()
        state.service = service
        state.serviceResult = service?.billingInfo ?: SubscriptionApi.fetchSubscriptionStatus(service)
        val issue = state.issueId
        state.isFree = SubscriptionManager.findSubscription(state.service, issue) != null
        publicationState = state
    }

    /**
     * Replaces any previous issue-date loader before creating one for this id, then subscribes to
     * the events that should refresh the screen.
     */
    private fun loadPublication(id: String) {
        issueCache?.dispose()
        issueCache = IssueDateLoader(id, getIssueCounter())
        val service = getService()
        if (service != null) {
            // latestIssuesSubject is lateinit and is only assigned when a service resolves. The
            // subscription below is made only once it has been assigned.
            latestIssuesSubject = getIssueCounter().getOrCreateState(Pair(service, id))
        }

        // Any items event reloads the newspaper for the same id.
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ItemsEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadNewspaper(
                        id
                    )
                }
        )
        disposables.add(
            ValueRelay.DEFAULT.flowOf(OrderHelper.ServiceRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadSubscriptionState() }
        )
        // The three service events below trigger the same rebuild: a fresh order state first, then
        // subscription status and the bookmark flag derived from it.
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    prepareState(id)
                    loadSubscriptionState()
                    updateFavorite()
                }
        )
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    prepareState(id)
                    loadSubscriptionState()
                    updateFavorite()
                }
        )
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ServiceEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    prepareState(id)
                    loadSubscriptionState()
                    updateFavorite()
                }
        )
        // This subscription does not observe on the main thread, so the LiveData assignment runs
        // on whatever thread emits the error.
        disposables.add(
            bundleRepository.newspapersState.subscribe { resource ->
                if (resource.isError) {
                    if (isRunning.get()) {
                        showRequestPermission.value = true
                    }
                }
            }
        )
        // Skipped when no service resolved above, since the lateinit subject would throw if read
        // unassigned.
        if (::latestIssuesSubject.isInitialized) disposables.add(
            latestIssuesSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { issuesLiveData.postValue(it) }
        )
        // Runs ServiceKeyLoader on the io scheduler, then hands control to CidRunnable with this
        // id on the main thread.
        disposables.add(
            Completable.fromAction(ServiceKeyLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CidRunnable(this, id))
        )
        if (AppComponent3.current().appConfiguration.featureFlags.hubEnabled) {
            disposables.add(AppComponent3.current().searchProvider.subscribe(bundleListener))
        }
        // Builds the initial state synchronously so bookmarkVisible has a value before any event
        // arrives.
        prepareState(id)
        updateFavorite()
        // Captures the service resolved at this moment and gives it, with the id, to the
        // selectedService observer.
        val selectedItem = Ref.ObjectRef<Service?>()
        selectedItem.element = getService()
        mastheadSubscription = ServiceSelectionObserver(selectedItem, id, this)
        selectedService.observeForever(mastheadSubscription!!)
    }

    /**
     * Returns true only when no blocker applies: not a free app, not busy, reading allowed, not in
     * trial, nothing renewable with credits, no covering bundle, not lapsed and no web purchase
     * URL configured. For example, a user in trial always gets false.
     */
    fun canDownloadIssues(): Boolean {
        val info = publicationState?.serviceResult
        val isFreeApp = appConfiguration.oemBuildParams.isFreeApp
        val isLocked = currentNewspaper.value?.let { !it.readingAllowed } ?: false
        val isInTrial = info?.isInTrial ?: false
        val canRenew = info != null && info.renewable && info.credits > 0
        // For a supplement, the parent cid goes at index 0 ahead of the own cid, so bundle
        // matching covers the parent title too.
        val identities = arrayListOf<String>().apply {
            cid?.let { add(it) }
            val current = currentNewspaper.value
            if (current?.isSupplement == true) {
                val parentId = current.parentCid
                if (parentId != null) {
                    add(0, parentId)
                }
            }
        }
        var bundlePurchased = false
        val state = bundleRepository
        if (info != null) {
            val superiorBundles = info.items.filterIsInstance<BundleStatus>()
            if (superiorBundles != null) {
                // Once one bundle status matches, the remaining statuses are skipped. Each check
                // keeps only the loaded bundles whose bundleId equals the status's id.
                for (bundle in superiorBundles) {
                    if (!bundlePurchased) {
                        val bundles = state.bundlesState.value
                        val resource = bundles
                        bundlePurchased =
                            resource?.data?.let { list ->
                                val matched = mutableListOf<Bundle>()
                                for (b in list) {
                                    if (b.bundleId == bundle.bundleId) {
                                        matched.add(b)
                                    }
                                }
                                BundleMatcher.hasMatchingBundle(
                                    matched,
                                    identities,
                                    true
                                )
                            } ?: false
                    }
                }
            }
        }
        val newspapers = state.newspapersState.value?.data
        val refreshed = state.refreshState.value?.data
        // A bundle covers the title if any of three sources matches: active bundles in the
        // newspapers state, the refresh-state list, or the purchased-bundle loop above.
        val base = newspapers != null &&
                newspapers.hasActiveBundleFor(
                    identities,
                    state.bundlesState.value.dataOrNull,
                    true
                ) ||
                refreshed != null && BundleMatcher.hasMatchingBundle(refreshed, identities, true) ||
                bundlePurchased
        val lapsed = info?.isLapsed ?: false
        val purchaseUrl = appConfiguration.oemBuildParams.webUpdateSubscriptionUrl.isNotEmpty()
        return !isFreeApp && !busy && !isLocked && !isInTrial && !canRenew && !base && !lapsed && !purchaseUrl
    }

    /**
     * Queries the catalog for the newspaper's supplements or regional editions and wraps each
     * result in a hub item. The third hub-item argument is true only for regional editions.
     */
    fun loadHubItems(newspaper: Newspaper, filter: SectionType): Single<List<HubItem.Newspaper>> {
        return if (isRegionalEditionsDisabled) {
            Single.just(emptyList())
        } else {
            val all = createAllFilter()
            val flag = when (filter) {
                SectionType.SUPPLEMENTS -> {
                    all.parentItem = newspaper
                    false
                }
                SectionType.REGIONAL_EDITIONS -> {
                    all.parentForEditions = newspaper
                    true
                }
            }
            if (newspaper.serviceName != null) {
                val b = AppComponent3.current().serviceManager.getServiceByName(newspaper.serviceName)
                if (b != null) {
                    all.setService(b)
                }
            }
            all.fillCountries = true
            all.sort = if (appConfiguration.appMode.sortByOrder) NewspaperFilter.SortOrder.Order else NewspaperFilter.SortOrder.Rate
            // firstOrError takes only the catalog's first emission. Any load or sort error becomes
            // an empty list, so the Single never fails.
            val papersSingle = AppComponent3.current().bookDb.loadNewspapers(all).firstOrError()
                .map { newspapers: List<Newspaper> ->
                    if (AppComponent3.current().appConfiguration.appBuild.defaultSortOnly) {
                        newspapers.sortedWith(CatalogRepository.DefaultComparator())
                    } else when (sortMode) {
                        AppConfig.SupplementsSort.Default -> newspapers.sortedWith(CatalogRepository.DefaultComparator())
                        AppConfig.SupplementsSort.Date -> newspapers.sortedWith(CatalogRepository.DateComparator())
                        else -> newspapers.sortedWith(
                            CatalogRepository.FirstComparator().then(CatalogRepository.DefaultComparator())
                        )
                    }
                }
                .map { newspapers -> newspapers.map { pub -> HubItem.Newspaper(pub, true, flag, false) } }
                .onErrorReturn { emptyList() }
            papersSingle
        }
    }

    /**
     * Calls function at most once per call, on the first error from the combined newspapers and
     * refresh states; block is nulled after that. The previous combined subscription is cleared
     * first. If starting the refresh throws, the error is logged and function runs immediately.
     */
    fun refreshBundles(function: () -> Unit) {
        val manager = bundleRepository
        val disposable = loadDisposables
        try {
            disposable.clear()
            var block: (() -> Unit)? = function
            manager.refresh()
            Observable.combineLatest(
                manager.newspapersState,
                manager.refreshState,
                BiFunction(ResultCombiner)
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe { resource ->
                    if (resource.isError) {
                        block?.invoke()
                        block = null
                    }
                }
                .also(disposable::add)
        } catch (e: Exception) {
            Logger2.error(e)
            function()
        }
    }

    /**
     * Zips the stored newspaper with its masthead. A masthead failure is replaced by an empty
     * value so the zip still succeeds. A newspaper failure leaves paper null, and the screen state
     * is then left unchanged.
     */
    fun loadNewspaper(id: String?) {
        Single.zip(
            newspaperService.getNewspaper(id).firstOrError(),
            fetchMastheads(getService(), id.orEmpty()).map(MastheadWrapper).onErrorReturn { NullableValue.EMPTY as NullableValue<PageImageInfo> },
            BiFunction(AttachMastheadFunction)
        ).subscribe { paper, ex ->
            val item = paper?.value
            if (item != null) {
                currentNewspaper.value = item
                val value = favoriteStatus
                val statusService = item.isFavorite
                val r = item.title
                val r1 = r ?: ""
                // The third argument is always false here; a null title becomes an empty string.
                value.value = FavoriteStatus(statusService, r1, false)
                val s = getService()
                if (s != null) {
                    if (id != null) {
                        val statusIssue = Pair(s, id)
                        val current = getIssueCounter().getOrCreateState(statusIssue).value
                        val issues = current.dataOrNull
                        // Starts the first issues page only when nothing is loaded yet and no load
                        // is in flight; idle or error counts as not loading, so a failed load can
                        // be retried by calling refresh.
                        if ((issues == null || issues.isEmpty()) && current.isIdleOrError()) {
                            getIssueCounter().loadFirstPage(
                                statusIssue,
                                NewspapersLoadedHandler(this)
                            )
                        }
                    }
                }
            }
        }.also(disposables::add)
    }

    /** Loads the rest of the publication's issues for its (service, cid) key (the issues grid asks near its end). */
    internal fun loadMoreItems() = Consumer<Pair<Service, String>> { getIssueCounter().loadAllIssues(it) }

    /** Reloads the shown publication and its first page of issues (a service change, the network back). */
    fun refresh() = loadNewspaper(cid)

    /**
     * Picks the newest issue by issueDate. For example, issues dated the 3rd, 5th and 4th give the
     * 5th's cid. An empty list or a non-success result changes nothing.
     */
    fun handleLatestIssues(resources: Resource<List<Newspaper>>) {
        if (resources is Resource.Success && resources.data.isNotEmpty()) {
            val sorted = resources.data.sortedByDescending { it.issueDate }
            cid = (sorted.first()).cid
            val filter = cid
            if (filter != null) {
                loadPublication(filter)
            }
        }
    }

    /**
     * With no known cid, builds a latest-issue-dates filter for the current service, sorted by
     * date, and leaves supplements out. loadPapers may return a result at once, and that result is
     * handled right away; the lambda receives results delivered through the callback.
     */
    fun loadLatestNewspaper() {
        val day = cid
        if (day != null) {
            loadPublication(day)
        } else {
            val service = ServiceCursorHelper.currentService()
            if (service != null) {
                val all = NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates)
                all.sort = NewspaperFilter.SortOrder.Date
                all.setService(service)
                all.title = all.title
                all.path = service.name
                all.skipSupplementsSelection = true
                val issues = CatalogLoader(null).loadPapers(all, StoreResultLambda(this))
                if (issues != null) {
                    handleLatestIssues(issues)
                }
            }
        }
    }

    /**
     * With show false, the subscribe button is shown with no request. With show true, it is shown
     * only after the subscription manager reports success, and an error message goes to titleText
     * instead. Nothing happens while publicationState is null.
     */
    fun loadSubscriptionInfo(show: Boolean) {
        if (show) {
            val state = publicationState
            if (state != null) {
                val issueId = state.issueId
                SubscriptionManager.addSubscription(
                    state.service,
                    object : SubscriptionManager.SubscriptionCallback {
                        override fun onError(message: String?) {
                            titleText.value = message ?: ""
                        }

                        override fun onSuccess() {
                            showSubscribeButton.value = true
                        }
                    },
                    issueId,
                    false,
                    true,
                    true
                )
            }
        } else {
            showSubscribeButton.value = true
        }
    }

    /**
     * Mirrors isFree from the current order state and keeps the last value while no state exists.
     */
    fun updateFavorite() {
        val r = publicationState
        if (r != null) {
            bookmarkVisible.value = r.isFree
        }
    }

    /**
     * Each call adds another subscription to disposables; they are released only in onCleared.
     */
    fun loadSubscriptionState() {
        val r = SubscriptionApi.createSubscriptionStatusFlow(selectedService.value ?: getService())
        disposables.add(r.subscribe(Consumer(DetailsSetter(this))))
    }

    /**
     * Merges the newspapers and refresh states for refreshBundles; the casts let combine run on
     * resources of unknown element types.
     */
    private object ResultCombiner : (Resource<*>, Resource<*>) -> Resource<*> {
        override fun invoke(res1: Resource<*>, res2: Resource<*>): Resource<*> {
            return (res1 as Resource<Any?>).combine(res2 as Resource<Any?>)
        }
    }

    private object MastheadWrapper : (PageImageInfo) -> NullableValue<PageImageInfo> {
        override fun invoke(mh: PageImageInfo): NullableValue<PageImageInfo> {
            return if (mh == null) NullableValue.EMPTY as NullableValue<PageImageInfo> else NullableValue(mh)
        }
    }

    /**
     * Sets the masthead on the loaded newspaper in place and returns the same wrapper, so an empty
     * newspaper passes through untouched.
     */
    private object AttachMastheadFunction :
            (NullableValue<Newspaper>, NullableValue<PageImageInfo>) -> NullableValue<Newspaper> {
        override fun invoke(
            newspaper: NullableValue<Newspaper>,
            masthead: NullableValue<PageImageInfo>
        ): NullableValue<Newspaper> {
            val item: Newspaper? = newspaper.value
            if (item != null) {
                item.mastheadInfo = masthead.value
            }
            return newspaper
        }
    }

    /**
     * Chooses which related list loadHubItems queries and whether items are flagged as regional
     * editions.
     */
    enum class SectionType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }
}
