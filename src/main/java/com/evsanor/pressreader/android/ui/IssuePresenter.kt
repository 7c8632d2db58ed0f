/*
 * Runs an issue-detail screen. It keeps mutable order and catalog data in a NewspaperState
 * (state2) and publishes derived values by copying NewspaperScreenState through setState; one-off
 * events go out through setEffect. initialize records the cid, service and date, starts listening
 * for favorite events and calls loadIssueDates. Load callbacks and the user actions routed through
 * handleAction then feed back into helpers such as selectIssue, loadPurchaseInfo and
 * updateNewspaperInfo. Rx work runs on io or computation schedulers and many chains return to the
 * main thread before touching state; every Rx subscription started here is kept in a field or
 * composite so onCleared can dispose it.
 */
package com.evsanor.pressreader.android.ui

import android.text.TextUtils
import catalog.xml.SubscriptionManager
import app.di.AppComponent3
import app.events.PublicationFavoriteChanged
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.newspaperview.ViewRefreshTask as IssueDetailsAction
import com.evsanor.pressreader.android.newspaperview.PurchaseStateCallable
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import reactive.DisposableUtils
import app.catalog.PageImageInfo
import access.IssueAccessStatus
import reactive.ValueRelay
import app.base.BaseViewModel
import app.hotspot.HotspotManager
import app.issues.IssuesRepository
import app.issues.SubscriptionRepository
import app.util.DateFormats
import app.core.OrderHelper
import app.core.ServiceReachability
import app.db.CatalogRepository
import analytics3.CompositeAnalyticsTracker
import app.dralalia.DalraVanUseCases
import app.search2.LatestIssuesRepository
import billing2.BillingManager
import app.newspaper.NewspaperState
import app.mylibrary.DocumentWrapper as LibraryItemHolder
import app.settings3.AppConfig
import app.settings3.SettingsStore
import app.catalog4.AccessStatusHandler
import app.catalog4.AccessSubscriptionMerger
import app.catalog4.ClearErrorLambda
import app.catalog4.ClearErrorTextLambda
import app.catalog4.DataReadyCallback
import app.catalog4.IssueListHandler
import app.catalog4.MastheadInfoLambda
import app.catalog4.QueryFilterLambda
import app.catalog4.ResetLoadingLambda
import app.catalog4.SkuListLoader
import app.catalog4.TextFilterLambda
import app.catalog4.NewspaperScreenState
import app.catalog4.CatalogLoadRunnable as OnIssueDatesLoaded
import app.catalog4.NewspaperLoadTask as OnNewspapersLoaded
import app.catalog4.OrderButtonText as OrderAction
import app.catalog4.SourceState
import app.api.fetchMastheads
import app.api.CidListParser
import app.api.NewspaperSubscriptionRepository as MyNewspapersService
import app.api.SubscriptionApi
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.BiConsumerSingleObserver
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * The type parameters bind handleAction to NewspaperScreenAction, published state to
 * NewspaperScreenState and effects to ScreenEffect. state2 is a separate mutable model that is not
 * published as a whole: it is read to build each state copy.
 */
class IssuePresenter(
    val serviceReachability: ServiceReachability,
    val serviceManager: ServiceCache,
    val subscriptionsRepository: SubscriptionRepository,
    val billingService: BillingManager,
    val issueRepository: IssuesRepository,
    val newspaperAdapter: CatalogRepository,
    val mirovikController: HotspotManager,
    val analyticsTracker: CompositeAnalyticsTracker,
    val applicationConfiguration: AppConfig,
    val userSettings: SettingsStore,
    val getDalraVanUseCases: DalraVanUseCases
) : BaseViewModel<NewspaperScreenAction, NewspaperScreenState, ScreenEffect>() {

    companion object {
        /**
         * With Int.MAX_VALUE, the other-issues loop in refreshUi is bounded in practice only by
         * the number of loaded issue dates.
         */
        private const val MAX_OTHER_ITEMS_TO_OPEN = Int.MAX_VALUE

        @JvmStatic
        fun refreshStatus2(presenter: IssuePresenter) {
            presenter.refreshUi()
            presenter.setEffect(ScreenEffect.ViewRefreshed)
            val model = presenter.state2
            if (model.mCheckLibraryOnRefresh) {
                model.mCheckLibraryOnRefresh = false
                val order = model.mOrderState
                val selectedDate = order.issueDate
                // The order button is disabled only when a date is selected and findByIdAndDate
                // returns null for the cid and date. For example, a selected date that is absent
                // from the library disables the button, while a missing date leaves it untouched.
                if (selectedDate != null && selectedDate.date != null &&
                    presenter.cacheLazy.value.findByIdAndDate(order.cid, order.issueDate!!.date) == null
                ) {
                    presenter.setState(presenter.state.value.copy(isOrderButtonEnabled = false))
                }
            }
        }

        @JvmStatic
        fun toPublicationItems(newspapers: List<Newspaper>, isSelected: Boolean): ArrayList<HubItemView<*>> =
            newspapers.mapTo(ArrayList(newspapers.size)) { newspaper ->
                HubItemView.Publication(HubItem.Newspaper(newspaper, isSelected, true, true, false))
            }
    }

    /**
     * Holds the favorite-toggle request; the next ToggleFavorite and onCleared dispose it.
     */
    var selectionDisposable: Disposable? = null
    /**
     * Holds the masthead image request; each OnMastheadLoad disposes the previous one before
     * starting another.
     */
    var imageDisposable: Disposable? = null
    /**
     * The favorite-event subscription from subscribeToCatalogUpdates. It is disposed during a
     * favorite toggle and restored when the toggle's request completes.
     */
    var eventSubscription: Disposable? = null
    /**
     * Set to null by loadPurchaseInfo while its request runs. updateIssueState reads null as
     * "payments loading" and skips all purchase-dependent button logic until the value is set.
     */
    var isPurchased: Boolean? = null
    /**
     * Treated as false while null when updateIssueState computes access.
     */
    var isAccessGranted: Boolean? = null
    /**
     * Supplies the promo flag and count, the IAP product list, IAP availability and the blocked
     * flag used by updateIssueState and trackAndShowPurchase.
     */
    var purchaseInfo: IssueAccessStatus? = null
    /**
     * The catalog load from loadIssueDates; a new call disposes the previous load so a stale
     * result cannot arrive later.
     */
    var issueListDisposable: Disposable? = null
    /**
     * The purchase-info chain from loadPurchaseInfo; it is replaced on each call so only the
     * latest request reports.
     */
    var serviceDisposable: Disposable? = null

    /**
     * The press manager is resolved from AppComponent3 on first access, not at construction. All
     * library lookups by cid and date go through it.
     */
    val cacheLazy = lazy { AppComponent3.get().getPressManager() }

    val maxOtherIssues = MAX_OTHER_ITEMS_TO_OPEN

    /**
     * Shared by independent one-shot requests such as the favorites fetch, subscription status and
     * payment orders. It is disposed only in onCleared.
     */
    val disposables = CompositeDisposable()
    /**
     * Cleared at the start of every loadNewspaperDetails, so at most the latest detail load stays
     * subscribed.
     */
    val newspaperDisposables = CompositeDisposable()

    val lazyOptions = lazy { LatestIssuesRepository() }

    /**
     * Keys are the cid concatenated with DateFormats.dateFormat of the issue date. In
     * updateIssueState a matching key makes an issue with no library entry count as Cloud.
     */
    val cachedIssueKeys = HashSet<String>()

    /**
     * Starts with a fresh OrderState and empty supplement and sub-item lists, so the first readers
     * find non-null containers.
     */
    val state2 = NewspaperState().apply {
        mOrderState = OrderHelper.OrderState()
        mSupplements = ArrayList()
        mSubItems = ArrayList()
    }

    var pendingCid: String = ""

    /**
     * Starts the screen on the issue its arguments name: the cid, the service by name (else the
     * one stored for the cid by SelectSource), and the date as "yyyyMMdd" (else the newspaper's
     * latest issue, which IssueListHandler picks). fromFavorites, forceDownload and reloadCatalog
     * change nothing in this model: the fragment reads them from its arguments.
     */
    fun initialize(serviceName: String, cid: String?, date: String?, fromFavorites: Boolean, forceDownload: Boolean, reloadCatalog: Boolean) {
        val s = state2
        s.mOrderState.cid = cid
        // Reads the id stored under "Order-PreferService-" plus the cid, the same key SelectSource
        // writes. The value is 0 when nothing has been stored.
        val storedId = userSettings.preferences.getLong("Order-PreferService-" + cid, 0L)
        // A service found by name wins. Otherwise the first configured service whose id equals the
        // stored one is used; if neither matches, both the preferred and the order service stay
        // null.
        s.mPreferedService = serviceManager.getServiceByName(serviceName)
            ?: serviceManager.getServices().firstOrNull { it.id == storedId }
        s.mOrderState.service = s.mPreferedService
        // Parsing with a ParsePosition returns null instead of throwing. An unparseable or null
        // date therefore leaves issueDate unset, and the newspaper's latest issue is used.
        val issueDate = date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).parse(it, ParsePosition(0)) }
        if (issueDate != null) {
            s.mOrderState.issueDate = IssueDateInfo(issueDate)
        }
        // This snapshot is what ServicesChanged compares against later to detect a change in
        // reachable services.
        s.mServices = serviceReachability.getReachableServices(false)
        // The event listener is installed before loadIssueDates clears the selected newspaper and
        // starts the catalog load.
        subscribeToCatalogUpdates()
        updateMirovik()
        loadIssueDates()
    }

    /**
     * Recomputes the download indicator and the order, promo and payment controls from the
     * library, the order state and the purchase fields. It publishes through several setState
     * calls, and each copies the latest state.value so that later copies keep earlier changes.
     */
    fun updateIssueState() {
        val model = state2
        val order = model.mOrderState
        val selectedDate = order.issueDate
        val library = cacheLazy
        // The labeled run block lets each early return@status yield a download state. The final
        // if/else expression is the default result.
        var downloadState = run status@{
            // This fast path applies only when supplements are excluded. A library item that is
            // present, not deleted, not ready and still queued gives Downloading; one that is not
            // queued gives Cloud.
            if (selectedDate != null && selectedDate.date != null && !order.includeSupplements) {
                val libraryItem = library.value.findByIdAndDate(order.cid, order.issueDate!!.date)
                if (libraryItem != null && !libraryItem.isDeleted) {
                    if (libraryItem.isReady()) return@status NewspaperDownloadProgress.DownloadState.Ready
                    if (!libraryItem.isQueued()) return@status NewspaperDownloadProgress.DownloadState.Cloud
                    return@status NewspaperDownloadProgress.DownloadState.Downloading
                }
                if (cachedIssueKeys.contains(order.cid + DateFormats.dateFormat.format(order.issueDate!!.date))) {
                    return@status NewspaperDownloadProgress.DownloadState.Cloud
                }
            }
            // With supplements included, every newspaper in every sub-item must have a
            // latestIssueDate and a non-deleted library entry. The first one that fails gives
            // None, while an empty sub-item list falls through to the main-issue lookup.
            if (order.includeSupplements) {
                // Every sub-item newspaper has to be in the library already
                for (subItem in model.mSubItems) {
                    for (newspaper in subItem.items) {
                        val latestIssueDate = newspaper.latestIssueDate
                            ?: return@status NewspaperDownloadProgress.DownloadState.None
                        val libraryItem = library.value.findByIdAndDate(newspaper.cid, latestIssueDate)
                        if (libraryItem != null && !libraryItem.isDeleted) {
                            continue
                        }
                        return@status NewspaperDownloadProgress.DownloadState.None
                    }
                }
            }
            // Without an issue date there is no lookup, so the result falls to None.
            val libraryItem = if (order.issueDate != null) {
                library.value.findByIdAndDate(order.cid, order.issueDate!!.date)
            } else {
                null
            }
            if (libraryItem != null && !libraryItem.isDeleted) {
                if (libraryItem.isReady()) {
                    NewspaperDownloadProgress.DownloadState.Ready
                } else if (!libraryItem.isQueued()) {
                    NewspaperDownloadProgress.DownloadState.Cloud
                } else {
                    NewspaperDownloadProgress.DownloadState.Downloading
                }
            } else {
                NewspaperDownloadProgress.DownloadState.None
            }
        }

        // Cloud counts as downloaded, so an issue in the library that is neither ready nor queued
        // still gets the Read action.
        val isIssueDownloaded = downloadState == NewspaperDownloadProgress.DownloadState.Ready ||
                downloadState == NewspaperDownloadProgress.DownloadState.Downloading ||
                downloadState == NewspaperDownloadProgress.DownloadState.Cloud

        val currentDoc = model.mOrderState.serviceResult
        // Supplements count as available when the subscription state has credits above zero. In
        // that case the not-purchased branch below keeps the download state instead of forcing
        // None.
        val isSupplementsAvailable = currentDoc != null && currentDoc.credits > 0
        val purchaseInfoVal = purchaseInfo
        val isPromoAvailable = purchaseInfoVal?.isPromoAvailable ?: false
        val promoCount = purchaseInfoVal?.promoCount ?: 0

        if (isIssueDownloaded) {
            // Issue is downloaded — show "Read" button
            setState(
                state.value.copy(
                    orderButtonText = OrderAction.Read,
                    isOrderButtonVisible = true,
                    isRemainingVisible = false,
                    isPaymentsLoading = false
                )
            )
        } else {
            // Payments show as loading exactly while isPurchased is null; the whole purchase
            // branch waits for a value.
            setState(state.value.copy(isPaymentsLoading = isPurchased == null))

            if (isPurchased != null) {
                var hasAccess = isAccessGranted ?: false
                val isR1Mode = applicationConfiguration.features.isR1Mode

                // Outside R1 mode, access can also come from an IAP product whose id equals the
                // subscription state's sku. If no product matches, hasAccess becomes false.
                if (!isR1Mode) {
                    // Check product list for matching purchase
                    if (!hasAccess) {
                        val info = purchaseInfo
                        if (info != null) {
                            val productName = currentDoc?.sku
                            val product = info.iapProducts.firstOrNull { it.productId == productName }
                            hasAccess = product?.productId != null
                        }
                    }
                }

                // Determine button text and action based on publication state
                var nextAction = OrderAction.Read
                val buttonText: String
                val info = purchaseInfo
                // Only with IAP available and neither the preferred nor the order service offline
                // does the action leave Read. Access with subscription level 0 gives Subscribe,
                // access at any other level gives PremiumRead, and no access gives BuyIssue. For
                // example, IAP available, both services online, access granted and level 0 result
                // in Subscribe.
                if (info != null && info.isIapAvailable) {
                    val preferredService = state2.mPreferedService
                    if (preferredService == null || !preferredService.isOffline) {
                        val service = state2.mOrderState.service
                        if (service == null || !service.isOffline) {
                            if (hasAccess) {
                                if (applicationConfiguration.subscription.level == 0) {
                                    nextAction = OrderAction.Subscribe
                                    buttonText = "subscribe_to_read"
                                } else {
                                    nextAction = OrderAction.PremiumRead
                                    buttonText = "menu_issue_open_with_premium"
                                }
                            } else {
                                nextAction = OrderAction.BuyIssue
                                buttonText = "order_buy_this_issue"
                            }
                        } else {
                            buttonText = "menu_issue_read"
                        }
                    } else {
                        buttonText = "menu_issue_read"
                    }
                } else {
                    buttonText = "menu_issue_read"
                }

                // Promo fields are published only for a paid newspaper whose subscription state
                // does not contain its own sku item. In every other case the previous promo values
                // remain.
                val selectedNewspaper = model.mSelectedNewspaper
                if (selectedNewspaper != null && !selectedNewspaper.isFree && currentDoc != null &&
                    !currentDoc.hasItem(currentDoc.sku)
                ) {
                    setState(state.value.copy(isPromoVisible = isPromoAvailable, promoCount = promoCount))
                }
                setState(
                    state.value.copy(
                        orderButtonText = nextAction,
                        isOrderButtonVisible = true
                    )
                )

                // The order button is enabled only when the subscription state supplies an sku.
                val productName = currentDoc?.sku
                val productsInfo = purchaseInfo
                val isSingleIapProduct = productsInfo != null && productsInfo.getAvailableProducts().size > 1
                // In R1 mode access alone decides. Otherwise either access plus any product whose
                // id differs from the sku is enough, or a subscription product plus more than one
                // available product. The purchase area also needs IAP to be available.
                val isIapListProductFound = if (isR1Mode) {
                    hasAccess
                } else if (hasAccess && purchaseInfo?.iapProducts?.any { it.productId != productName } == true) {
                    true
                } else {
                    purchaseInfo?.iapProducts?.any { it.isSubscription } == true && isSingleIapProduct
                }
                val currentState = state.value
                val latestInfo = purchaseInfo
                val isPurchaseVisible = isIapListProductFound && latestInfo != null && latestInfo.isIapAvailable

                setState(
                    currentState.copy(
                        isOrderButtonEnabled = productName != null,
                        isRemainingVisible = isPurchaseVisible
                    )
                )
            }
        }

        // An active download reported through DownloadingChanged overrides the computed state. An
        // issue that is not downloaded, with isPurchased false, online services and no credits, is
        // forced to None.
        if (model.mIsDownloading) {
            downloadState = NewspaperDownloadProgress.DownloadState.Downloading
        } else if (!isIssueDownloaded && isPurchased == false) {
            val preferredService = state2.mPreferedService
            if (preferredService == null || !preferredService.isOffline) {
                val service = state2.mOrderState.service
                if ((service == null || !service.isOffline) && !isSupplementsAvailable) {
                    downloadState = NewspaperDownloadProgress.DownloadState.None
                }
            }
        }

        // Drives the cover progress indicator
        setState(state.value.copy(downloadState = downloadState))
    }

    /**
     * Publishes the calendar, loads the cover thumbnail, and refreshes the install prompt and
     * order state. The forceRefresh argument is written into isSubscriptionsChecked alongside the
     * calendar fields.
     */
    fun updateIssueView(forceRefresh: Boolean) {
        val s = state2
        val e = s.mSelectedNewspaper
        val b = s.mOrderState.issueDate

        // Calendar fields are published only when a concrete issue date is selected.
        if (b != null && b.date != null) {
            setState(
                state.value.copy(
                    calendarDate = s.mOrderState.issueDate!!.date,
                    calendarIssueDate = s.mIssueDates,
                    accentColor = if (e != null) Newspaper.formatColor(e.accentColor) else null,
                    isSubscriptionsChecked = forceRefresh
                )
            )
        }

        if (e != null) {
            val selectedDate = s.mOrderState.issueDate
            selectedDate?.let { setEffect(ScreenEffect.OnLoadThumbnail(e, it)) }
        }

        updateInstallPrompt()
        updateIssueState()

        // Let the user pick a source when several services carry the issue
        val sources = s.mIssueServices
        // The source picker appears only when more than one service carries the issue and none is
        // preferred. For example, two services and no preference publish a SourceState marked with
        // the order service.
        if (sources != null && sources.size > 1 && s.mPreferedService == null) {
            val currentState = state.value
            val service = s.mOrderState.service
            setState(currentState.copy(sourceState = SourceState(sources, service)))
        }
    }

    fun updateMirovik() {
        val s = state2
        val remainingStatus = s.mRemainingStatus
        val doc = s.mOrderState.service
        // Mirovik is shown only for a mirovik or offline service with a remaining status, while
        // the hotspot is active and connected.
        if (doc != null && remainingStatus != null && (doc.isMirovik || doc.isOffline) &&
            mirovikController.currentResult.isActive() && mirovikController.mirovik.isConnected
        ) {
            // When the conditions fail nothing is published, so an earlier remainingStatus stays
            // in the screen state.
            setEffect(ScreenEffect.ShowMirovik)
            setState(state.value.copy(remainingStatus = remainingStatus))
        }
    }

    /**
     * The prompt can only be visible when the hotspot is inactive and the selected newspaper is
     * not free. The subscription state must also exist, be valid and not lapsed, and have credits
     * below limits.maxFreeIssues. In addition, installPrompt must be enabled.
     */
    fun updateInstallPrompt() {
        var hasOwner: Boolean
        if (!mirovikController.currentResult.isActive()) {
            val s = state2
            val request = s.mSelectedNewspaper
            if (request != null && !request.isFree) {
                val rdoc = s.mOrderState.service
                hasOwner = true
                val docOrFree = rdoc != null && !rdoc.isOffline && rdoc.hasAppVersion()
                val freeDoc = state2.mOrderState.serviceResult
                // Example: with maxFreeIssues 3, credits of 2 keep hasOwner true and credits of 3
                // clear it.
                if (freeDoc == null || freeDoc.isLapsed() || !freeDoc.isValid() ||
                    freeDoc.credits >= applicationConfiguration.limits.maxFreeIssues
                ) {
                    hasOwner = false
                }
                val cfg = applicationConfiguration.installPrompt
                // When the prompt config is disabled the prompt is hidden. The button can still
                // switch to InstallVersion if the service is online with an app version and the
                // prompt was not dismissed.
                if (!cfg.isEnabled) {
                    if (docOrFree && !cfg.isDismissed && hasOwner) {
                        setState(state.value.copy(orderButtonText = OrderAction.InstallVersion))
                    }
                    hasOwner = false
                }
            } else {
                hasOwner = false
            }
        } else {
            hasOwner = false
        }
        val pub = state2.mOrderState.serviceResult
        // subscriptionState is published on every call, whatever branch decided the visibility.
        setState(state.value.copy(isInstallPromptVisible = hasOwner, subscriptionState = pub))
    }

    /**
     * Publishes the favorite checkbox, offline flag and radio availability right away. When a
     * newspaper is selected and network access exists, it also asks the server for the user's
     * favorite cids.
     */
    fun refreshMyNewspaperState() {
        val s = state2
        // Published below right away; the callback later publishes the server's answer.
        var originalFavoriteValue = s.mIsFavorite
        if (s.mSelectedNewspaper != null && hasNetworkAccess()) {
            AppComponent3.get().prepare()
            AppComponent3.get().analyticsTracker
            val service = s.mOrderState.service
            val request = ApiRequest(service, "mynewspapers/GetMyNewspapers")
            request.body = null
            // The response body is parsed by CidListParser into a list of cids, and membership of
            // the selected cid decides the favorite value.
            val single = request.execute().map { CidListParser(it) as List<String> }
            val observable = single.observeOn(AndroidSchedulers.mainThread())
            // Runs on the main thread because of observeOn above. Errors are only logged, so the
            // immediate value published below stays.
            val disposable = ConsumerSingleObserver({ favorites: List<String> ->
                val presenter = this
                val contains = favorites.contains(presenter.state2.mSelectedNewspaper.cid)
                val model = presenter.state2
                val e = model.mSelectedNewspaper
                // The server's answer is written into the selected newspaper's isFavorite and
                // into the published checkbox value.
                e.isFavorite = contains
                val curDoc = model.mOrderState.service
                val enabled = curDoc != null && !curDoc.isOffline && e.isRadioSupported()
                presenter.setState(
                    presenter.state.value.copy(
                        isFavoriteCheck = contains,
                        isOffline = !presenter.hasNetworkAccess(),
                        isRadioEnabled = enabled
                    )
                )
            }, { error: Throwable -> Logger2.e(error) })
            observable.subscribe(disposable)
            DisposableUtils.add(disposables, disposable)
            // The value published immediately is the newspaper's isFavorite at request time.
            originalFavoriteValue = s.mSelectedNewspaper.isFavorite
        }

        val doc2 = s.mOrderState.service
        // Radio is enabled only for an online order service and a selected newspaper that supports
        // radio.
        val enabled2 = doc2 != null && !doc2.isOffline && s.mSelectedNewspaper?.isRadioSupported() == true
        setState(
            state.value.copy(
                isFavoriteCheck = originalFavoriteValue,
                isOffline = !hasNetworkAccess(),
                isRadioEnabled = enabled2
            )
        )
    }

    /**
     * Fetches subscription status for the current order service and delivers it on the main
     * thread. A successful result becomes serviceResult, after which the install prompt and order
     * state are recomputed; on failure no state changes.
     */
    fun loadSubscriptionInfo() {
        val single = SubscriptionApi.fetchSubscriptionStatusAsync(state2.mOrderState.service).observeOn(AndroidSchedulers.mainThread())
        val disposable = BiConsumerSingleObserver({ subInfo: app.core.SubscriptionState?, error: Throwable? ->
            Logger2.e(error)
            if (subInfo != null) {
                state2.mOrderState.serviceResult = subInfo
                updateInstallPrompt()
                updateIssueState()
            }
        })
        single.subscribe(disposable)
        DisposableUtils.add(disposables, disposable)
    }

    /**
     * Shows the supplements checkbox, reflecting includeSupplements, only for a main issue that
     * has supplements. Nothing here hides it again.
     */
    fun updateSupplementsAction() {
        val s = state2
        val supplements = s.mSupplements
        val hasSupplements = supplements != null && supplements.isNotEmpty()
        val newspaper = s.mSelectedNewspaper
        val isMainIssue = newspaper != null && !newspaper.isSupplement()
        if (hasSupplements && isMainIssue) {
            setState(
                state.value.copy(
                    isSupplementChecked = s.mOrderState.includeSupplements,
                    isSupplementVisible = true
                )
            )
        }
    }

    /**
     * Each composite and each held disposable is disposed. After dispose, RxJava's
     * CompositeDisposable disposes any later addition immediately.
     */
    public override fun onCleared() {
        disposables.dispose()
        newspaperDisposables.dispose()
        imageDisposable?.let { it.dispose() }
        selectionDisposable?.let { it.dispose() }
        issueListDisposable?.let { it.dispose() }
        serviceDisposable?.let { it.dispose() }
        eventSubscription?.let { it.dispose() }
    }

    override fun createInitialState(): NewspaperScreenState = NewspaperScreenState()

    /**
     * Dispatches screen actions. Many branches end by recomputing state through updateIssueState
     * or by reloading through loadNewspaperDetails, loadIssueDates or loadPurchaseInfo.
     */
    override fun handleAction(event: NewspaperScreenAction) {
        val s = state2
        when (event) {
            NewspaperScreenAction.ToggleFavorite -> {
                // The favorite event stream is dropped while the update request runs and is
                // re-created by the completion callback through subscribeToCatalogUpdates.
                selectionDisposable?.let { it.dispose() }
                eventSubscription?.let { it.dispose() }
                val newspaper = s.mSelectedNewspaper
                // The flipped value is published before the server call, so the checkbox responds
                // at once. The request requires a non-null order service.
                newspaper.isFavorite = !newspaper.isFavorite
                val isFavorite = newspaper.isFavorite
                setState(state.value.copy(isFavoriteCheck = isFavorite))
                val service = s.mOrderState.service
                val cid = newspaper.cid
                val completable = MyNewspapersService().fetchMyNewspaperUpdate(service!!, cid, newspaper.isFavorite)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                val disposable = CallbackCompletableObserver { subscribeToCatalogUpdates() }
                completable.subscribe(disposable)
                selectionDisposable = disposable
            }

            is NewspaperScreenAction.OnFinish -> {
                setEffect(ScreenEffect.Finish(event.code))
            }

            // Locates the current date in mIssueDates by equality and selects the entry one index
            // lower. For example, the current date at index 3 moves to index 2, while index 0 or
            // an unlisted date changes nothing.
            NewspaperScreenAction.PreviousIssue -> {
                val issueDates = s.mIssueDates
                if (issueDates != null && !issueDates.isEmpty()) {
                    val size = s.mIssueDates.size
                    for (index in 0 until size) {
                        if (s.mIssueDates[index] == s.mOrderState.issueDate) {
                            val previous = index - 1
                            if (previous >= 0) {
                                val info = s.mIssueDates[previous]
                                s.mSelectedNewspaper = newspaperForIssue(info)
                                selectIssue(info, true)
                                return
                            }
                        }
                    }
                }
            }

            // Moves one index higher. The last entry or an unlisted date leaves the selection as
            // it is.
            NewspaperScreenAction.NextIssue -> {
                val issueDates = s.mIssueDates
                if (issueDates != null && !issueDates.isEmpty()) {
                    val size = s.mIssueDates.size
                    for (index in 0 until size) {
                        if (s.mIssueDates[index] == s.mOrderState.issueDate) {
                            val next = index + 1
                            if (next < s.mIssueDates.size) {
                                val info = s.mIssueDates[next]
                                s.mSelectedNewspaper = newspaperForIssue(info)
                                selectIssue(info, true)
                                return
                            }
                        }
                    }
                }
            }

            is NewspaperScreenAction.OnDateSelected -> {
                selectIssue(event.issueInfo, event.openOnSelectedDate)
            }

            is NewspaperScreenAction.OnSetIncludeSupplements -> {
                // The flag and the order state are updated first. The subscription is
                // re-registered only when autoDownload is on, and the result goes to
                // PrimaryFlagCallback.
                val enabled = event.isChecked
                s.mOrderState.includeSupplements = enabled
                updateIssueState()
                val order = s.mOrderState
                if (order.autoDownload) {
                    setEffect(ScreenEffect.OnShowProgress)
                    val cid = order.cid
                    val includeSupplements = order.includeSupplements
                    SubscriptionManager.addSubscription(
                        order.service,
                        PrimaryFlagCallback(this, enabled),
                        cid,
                        !includeSupplements,
                        true,
                        includeSupplements
                    )
                }
            }

            is NewspaperScreenAction.OnSetSubscription -> {
                // Progress is shown and autoDownload stored before analytics and the subscription
                // call. The analytics call is skipped when no newspaper is selected.
                val enabled = event.isChecked
                setEffect(ScreenEffect.OnShowProgress)
                s.mOrderState.autoDownload = enabled
                val newspaper = s.mSelectedNewspaper
                if (newspaper != null) {
                    analyticsTracker.trackAutoDownload(newspaper, enabled)
                }
                val order = s.mOrderState
                val cid = order.cid
                val includeSupplements = order.includeSupplements
                val autoDownload = order.autoDownload
                SubscriptionManager.addSubscription(
                    order.service,
                    SecondaryFlagCallback(this, enabled),
                    cid,
                    includeSupplements,
                    autoDownload,
                    includeSupplements
                )
            }

            is NewspaperScreenAction.DownloadingChanged -> {
                // A null value keeps the previous mIsDownloading, but the order state is
                // recomputed anyway.
                val isDownloading = event.isDownloading
                if (isDownloading != null) {
                    s.mIsDownloading = isDownloading
                }
                updateIssueState()
            }

            is NewspaperScreenAction.OnMastheadLoad -> {
                // Cancels any previous masthead request before starting another. Offline publishes
                // only the title, with an empty URL.
                val size = event.height
                imageDisposable?.let { it.dispose() }
                val newspaper = s.mSelectedNewspaper
                if (newspaper != null) {
                    val title = newspaper.title ?: ""
                    if (!event.isOffline) {
                        val logoInfo = newspaper.mastheadInfo
                        val white = event.isForceDark
                        // isForceDark selects the white image id, otherwise the color one. Without
                        // masthead info, the mastheads are fetched from the current service and
                        // resolved through MastheadInfoLambda.
                        if (logoInfo != null) {
                            val single = PageImageInfo.ImageRequestFactory.createRequest(size, if (white) logoInfo.whiteImageId else logoInfo.colorImageId)
                            val disposable = ConsumerSingleObserver(QueryFilterLambda(this, title)::invoke, ClearErrorLambda(this, title)::invoke)
                            single.subscribe(disposable)
                            imageDisposable = disposable
                        } else {
                            val service = serviceManager.getCurrentService()
                            val cid = newspaper.cid
                            val newspaperInfo = fetchMastheads(service, cid)
                            val single = newspaperInfo.flatMap(MastheadInfoLambda(newspaper, white, size)::invoke)
                            val disposable = ConsumerSingleObserver(TextFilterLambda(this, title)::invoke, ClearErrorTextLambda(this, title)::invoke)
                            single.subscribe(disposable)
                            imageDisposable = disposable
                        }
                    } else {
                        setState(state.value.copy(mastHeadUrl = "", mastheadTitle = title))
                    }
                }
            }

            is NewspaperScreenAction.OnSetNewspaper -> {
                // For the same cid, the matching IssueDateInfo from mIssueDates is reused so its
                // version and revision carry over. A fresh IssueDateInfo is used only when no date
                // in the list matches.
                val newspaper = event.newspaper
                s.mSelectedNewspaper = newspaper
                val cid = newspaper.cid
                val order = s.mOrderState
                if (cid == order.cid) {
                    val latestIssueDate = s.mSelectedNewspaper.latestIssueDate
                    val match = s.mIssueDates?.firstOrNull { it.date == latestIssueDate }
                    if (match != null) {
                        selectIssue(match, true)
                    } else {
                        selectIssue(IssueDateInfo(latestIssueDate), true)
                    }
                } else {
                    // For another cid, the cid and date are reset from the new newspaper and the
                    // issue dates are cleared before details reload. The thumbnail below then uses
                    // the new date.
                    setEffect(ScreenEffect.NewspaperChanged(newspaper))
                    val selected = s.mSelectedNewspaper
                    order.cid = selected.cid
                    setSelectedDate(IssueDateInfo(selected))
                    s.mIssueDates = null
                    updateNewspaperInfo()
                    loadNewspaperDetails()
                }
                val selectedDate = order.issueDate
                selectedDate?.let { setEffect(ScreenEffect.OnLoadThumbnail(newspaper, it)) }
            }

            is NewspaperScreenAction.SelectSource -> {
                // Acts only when the chosen service id differs from the current one, which must be
                // set. The choice is stored under the key initialize reads, and details and
                // purchase info are reloaded for the new service.
                val service = event.service
                val order = s.mOrderState
                if (order.service!!.id != service.id) {
                    order.service = service
                    userSettings.preferences.edit()
                        .putLong("Order-PreferService-" + s.mOrderState.cid, service.id)
                        .apply()
                    updateMirovik()
                    loadNewspaperDetails()
                    loadPurchaseInfo(null)
                }
            }

            NewspaperScreenAction.OnRefresh, NewspaperScreenAction.OnRetryClick -> {
                loadNewspaperDetails()
            }

            // Subscription info is reloaded only when the current subscription state has credits
            // above zero.
            NewspaperScreenAction.RefreshSubscription -> {
                updateCurrentIssue()
                updateIssueState()
                val subscriptionState = s.mOrderState.serviceResult
                if (subscriptionState != null && subscriptionState.credits > 0) {
                    loadSubscriptionInfo()
                }
            }

            // When the counts match, the services are compared by the sum of their ids. A reload
            // also happens if the preferred service is no longer configured. For example, old ids
            // 1 and 4 against new ids 1 and 5 give sums 5 and 6, which triggers loadServices.
            NewspaperScreenAction.ServicesChanged -> {
                val services = s.mServices
                val newServices = serviceReachability.getReachableServices(false)
                if (services != null && services.size == newServices.size) {
                    var currentIdsSum = 0L
                    var newIdsSum = 0L
                    for (service in newServices) {
                        newIdsSum += service.id
                    }
                    for (service in services) {
                        currentIdsSum += service.id
                    }
                    if (newIdsSum != currentIdsSum ||
                        s.mPreferedService != null && !serviceManager.getServices().contains(s.mPreferedService)
                    ) {
                        loadServices()
                    }
                } else {
                    loadServices()
                }
                updateIssueState()
                refreshMyNewspaperState()
                updateCurrentIssue()
            }

            is NewspaperScreenAction.UpdateNewspaper -> {
                newspaperAdapter.update(event.newspaper)
            }

            NewspaperScreenAction.OnLoadMore -> {
                loadIssueDates()
            }

            is NewspaperScreenAction.OpenPaymentAction -> {
                val service = s.mOrderState.service
                // An issue order is placed only when the issue is not known to be purchased, the
                // account has no subscription and an order service exists. The selected date must
                // be set. Every other case goes straight to trackAndShowPurchase.
                if (isPurchased != true && !AppComponent3.get().getUserAccount().hasSubscription()) {
                    if (service != null) {
                        setEffect(ScreenEffect.OnShowProgress)
                        val order = s.mOrderState
                        val cid = order.cid
                        val date = order.issueDate!!.date
                        // The result is observed on an io thread, not the main thread.
                        val single = issueRepository.orderIssue(cid, date, service).observeOn(Schedulers.io())
                        val disposable = ConsumerSingleObserver(LoadThumbnailHandler(this, event)::invoke, ErrorHandler(this)::invoke)
                        single.subscribe(disposable)
                        DisposableUtils.add(disposables, disposable)
                    } else {
                        trackAndShowPurchase(event.tag)
                    }
                } else {
                    trackAndShowPurchase(event.tag)
                }
            }

            // Orders the confirmed issue for the current cid, date and service; the date must be
            // set. ResetViewStateLambda handles success and ErrorHandlerLambda handles failure.
            NewspaperScreenAction.OnPaymentSheetDismiss -> {
                setEffect(ScreenEffect.OnShowProgress)
                val cid = s.mOrderState.cid
                val order = s.mOrderState
                val date = order.issueDate!!.date
                val service = order.service
                val single = issueRepository.orderConfirmedIssue(cid, date, service).observeOn(Schedulers.io())
                val disposable = ConsumerSingleObserver(ResetViewStateLambda(this)::invoke, ErrorHandlerLambda(this)::invoke)
                single.subscribe(disposable)
                DisposableUtils.add(disposables, disposable)
            }

            else -> {}
        }
    }

    /**
     * Republishes everything derived from the selected newspaper, then finishes with
     * refreshMyNewspaperState, which may start a network request.
     */
    fun updateNewspaperInfo() {
        updateCurrentIssue()
        val s = state2
        val newspaper = s.mSelectedNewspaper
        if (newspaper != null) {
            val preferredService = s.mPreferedService
            // The preferred service decides the offline flag; without one, general reachability is
            // used.
            val isOffline = if (preferredService != null) preferredService.isOffline else serviceReachability.isOffline()
            val accentColor = newspaper.accentColor
            // The default colour is used when the accent string is empty or matches
            // Newspaper.EMPTY_COLOR_PATTERN.
            val isDefaultColor = TextUtils.isEmpty(accentColor) ||
                    Newspaper.EMPTY_COLOR_PATTERN.matcher(accentColor).matches()
            setState(state.value.copy(newspaper = newspaper, isOffline = isOffline, isDefaultColor = isDefaultColor))
        }
        val subItems = s.mSubItems
        if (subItems != null) {
            setState(state.value.copy(subItems = subItems))
        }
        updateMirovik()
        setState(state.value.copy(isSubscriptionsChecked = s.mOrderState.autoDownload))
        updateSupplementsAction()
        updateIssueView(false)
        updateIssueState()
        refreshMyNewspaperState()
    }

    /**
     * Rebuilds mSubItems from scratch: first an optional supplements group, then an optional
     * other-issues group. Each group is added only when it ends up non-empty.
     */
    fun refreshUi() {
        val s = state2
        s.mSubItems = ArrayList()
        val supplements = s.mSupplements
        if (supplements != null && supplements.isNotEmpty()) {
            val group = NewspaperState.SubItem(NewspaperState.SubItem.Type.SUPPLEMENTS)
            val addedCids = HashSet<String>()
            // When the parent is the selected newspaper the group uses the supplements string
            // resource. Otherwise the parent is listed first and its title names the group.
            if (s.mParentNewspaper.cid == s.mSelectedNewspaper.cid) {
                group.titleRes = R.string.supplements
            } else {
                group.items.add(s.mParentNewspaper)
                val title = s.mParentNewspaper.title
                group.title = title
                addedCids.add(s.mParentNewspaper.cid)
            }
            // Supplements are deduplicated by cid, and the selected newspaper is skipped. For
            // example, parent P, selected S1 and supplements S1, S2, S2 give the group P, S2.
            for (supplement in s.mSupplements) {
                if (supplement.cid != s.mSelectedNewspaper.cid && !addedCids.contains(supplement.cid)) {
                    group.items.add(supplement)
                    addedCids.add(supplement.cid)
                }
            }
            if (!group.items.isEmpty()) {
                s.mSubItems.add(group)
            }
        }
        val issueDates = s.mIssueDates
        if (issueDates != null && !issueDates.isEmpty() && s.mOrderState.issueDate != null) {
            val group = NewspaperState.SubItem(NewspaperState.SubItem.Type.LATEST_ISSUES)
            group.titleRes = R.string.other_issues
            var index = 0
            // Every date except the selected one becomes a clone from newspaperForIssue, up to
            // maxOtherIssues items.
            while (index < s.mIssueDates.size && group.items.size < maxOtherIssues) {
                val info = s.mIssueDates[index]
                if (info.date != s.mOrderState.issueDate!!.date) {
                    group.items.add(newspaperForIssue(info))
                }
                index++
            }
            if (!group.items.isEmpty()) {
                s.mSubItems.add(group)
            }
        }
        setState(state.value.copy(newspaper = s.mSelectedNewspaper, subItems = s.mSubItems))
    }

    /**
     * Clones the selected newspaper so that the selected instance is left untouched, then stamps
     * the clone with the date, version and revision. A selected newspaper must be present.
     */
    fun newspaperForIssue(info: IssueDateInfo): Newspaper {
        val newspaper = state2.mSelectedNewspaper.clone() as Newspaper
        newspaper.latestIssueDate = info.date
        newspaper.issueVersion = info.issueVersion
        newspaper.issueRevision = info.issueRevision
        return newspaper
    }

    /**
     * Clearing the composite cancels any detail load still in flight. IssueDetailsAction runs on
     * io, and OnIssueDatesLoaded runs on the main thread after it completes.
     */
    fun loadNewspaperDetails() {
        val currentDisposable = newspaperDisposables
        currentDisposable.clear()
        val completable = Completable.fromAction(IssueDetailsAction(1, this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val disposable = CallbackCompletableObserver(OnIssueDatesLoaded(this))
        completable.subscribe(disposable)
        DisposableUtils.add(currentDisposable, disposable)
    }

    /**
     * An order service, when set, overrides the preferred service; with neither set, access is
     * assumed. For example, an offline preferred service with an online order service returns
     * true.
     */
    fun hasNetworkAccess(): Boolean {
        val s = state2
        val preferredService = s.mPreferedService
        var hasAccess = if (preferredService != null) !preferredService.isOffline else true
        val order = s.mOrderState
        if (order != null) {
            val service = order.service
            if (service != null) {
                hasAccess = !service.isOffline
            }
        }
        return hasAccess
    }

    /**
     * Clears the dates, the selected newspaper and the issue services before loading, so callers
     * see an empty selection until the load callback fills it.
     */
    fun loadIssueDates() {
        issueListDisposable?.let { it.dispose() }
        val s = state2
        s.mIssueDates = null
        s.mSelectedNewspaper = null
        s.mIssueServices = LinkedList()

        val f = s.mOrderState
        val cid = f.cid
        val disposable: Disposable
        // A null or empty cid completes at once and no load callback runs, which leaves the
        // cleared state in place.
        if (cid != null && cid.length != 0) {
            val filter: NewspaperFilter = createAllFilter()
            val preferredService = s.mPreferedService
            if (preferredService != null) {
                filter.setService(preferredService)
            }
            // An exact cid match, limited to the preferred service when one exists, is mapped by
            // IssueListHandler on a computation thread. Only the first emission of the catalog
            // load is used.
            filter.isExactMatch = true
            filter.cid = f.cid
            val newspapers = newspaperAdapter.loadNewspapers(filter).firstOrError()
            val processed = newspapers.map(IssueListHandler(this, filter)::invoke).subscribeOn(Schedulers.computation())
            val completable = processed.ignoreElement().observeOn(AndroidSchedulers.mainThread())
            disposable = CallbackCompletableObserver(OnNewspapersLoaded(this))
            completable.subscribe(disposable)
        } else {
            val complete = Completable.complete()
            disposable = DisposableUtils.subscribe(complete)
        }
        issueListDisposable = disposable
    }

    /**
     * Needs an order service, otherwise nothing happens. isPurchased is reset and updateIssueState
     * is run first, so the screen shows payments loading while the chain runs.
     */
    fun loadPurchaseInfo(runnable: Runnable?) {
        val s = state2
        val order = s.mOrderState
        if (order != null && order.service != null) {
            serviceDisposable?.let { it.dispose() }
            isPurchased = null
            updateIssueState()

            // The purchase state feeds the access status and then the SKU list. That result is
            // zipped with the cached subscriptions, merged by AccessSubscriptionMerger, and
            // delivered on the main thread to DataReadyCallback together with the runnable.
            val purchaseState = Single.create(PurchaseStateCallable(this))
            val config = purchaseState.flatMap(AccessStatusHandler(this)::invoke)
            val products = config.flatMap(SkuListLoader(this)::invoke)
            val service: Service = s.mOrderState.service!!
            val subscriptionsSingle: Single<List<Subscription>> = subscriptionsRepository.getCachedSubscriptions(service, false)
            val combined = Single.zip(products, subscriptionsSingle, AccessSubscriptionMerger(this)::invoke)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = ConsumerSingleObserver(DataReadyCallback(this, runnable)::invoke, ResetLoadingLambda(this)::invoke)
            combined.subscribe(disposable)
            serviceDisposable = disposable
        }
    }

    /**
     * Records the click, then opens payment with a purchased flag. The flag is true only when the
     * subscription state contains its own sku item and purchaseInfo exists and is not blocked.
     */
    fun trackAndShowPurchase(text: String?) {
        analyticsTracker.trackPurchaseClick(text)
        val doc = state2.mOrderState.serviceResult
        var newIsPurchased: Boolean
        if (doc != null) {
            val hasProduct = doc.hasItem(doc.sku)
            newIsPurchased = true
            if (hasProduct) {
                val info = purchaseInfo
                if (info == null || info.isBlocked) {
                    newIsPurchased = false
                }
            } else {
                newIsPurchased = false
            }
        } else {
            newIsPurchased = false
        }
        setEffect(ScreenEffect.OpenPayment(newIsPurchased))
    }

    /**
     * With no reachable service the screen finishes with code 0. Otherwise both the preferred and
     * the order service are cleared, so the reload below is not limited to any one service.
     */
    fun loadServices() {
        val list = serviceReachability.getReachableServices(false)
        val s = state2
        s.mServices = list
        if (list.isEmpty()) {
            setEffect(ScreenEffect.Finish(0))
            return
        }
        s.mPreferedService = null
        s.mOrderState.service = null
        setEffect(ScreenEffect.OnShowProgress)
        loadIssueDates()
    }

    /**
     * Sets the date, which may start a purchase-info load, then refreshes the library holder, the
     * view and the sub-items in that order. The analytics position is -1 when the date is not
     * listed or no dates are loaded.
     */
    fun selectIssue(dateInfo: IssueDateInfo, removeCalendar: Boolean) {
        setSelectedDate(dateInfo)
        updateCurrentIssue()
        updateIssueView(removeCalendar)
        refreshUi()

        val dateList = state2.mIssueDates
        val position = if (dateList != null) dateList.indexOf(dateInfo) else -1
        analyticsTracker.trackIssueSelected(position)
    }

    fun updateCurrentIssue() {
        val s = state2
        val f = s.mOrderState
        // Needs both a date and a cid. The holder wraps whatever findByIdAndDate returns, which may be
        // null.
        if (f.issueDate != null && !TextUtils.isEmpty(f.cid)) {
            val current = s.mOrderState
            val issue = LibraryItemHolder(cacheLazy.value.findByIdAndDate(current.cid, current.issueDate!!.date))
            setState(state.value.copy(myLibraryGroup = issue))
        }
    }

    /**
     * Purchase info depends on the date, so it is reloaded whenever a service is set. Without a
     * service only the date is stored.
     */
    fun setSelectedDate(dateInfo: IssueDateInfo) {
        val ordering = state2.mOrderState
        ordering.issueDate = dateInfo
        if (ordering.service != null) {
            loadPurchaseInfo(null)
        }
    }

    /**
     * Replaces any earlier listener, so at most one favorite stream is active. Events are matched
     * by equality with the selected newspaper, and a logged error ends the stream.
     */
    fun subscribeToCatalogUpdates() {
        eventSubscription?.let { it.dispose() }
        val events = ValueRelay.DEFAULT.flowOf(PublicationFavoriteChanged::class.java)
        eventSubscription = events.subscribe(
            { update: PublicationFavoriteChanged ->
                if (update.newspaper == state2.mSelectedNewspaper) {
                    val selected = state2.mSelectedNewspaper
                    val updated = update.newspaper
                    selected.isFavorite = updated.isFavorite
                    setState(state.value.copy(isFavoriteCheck = updated.isFavorite))
                }
            },
            { error: Throwable -> Logger2.e(error) }
        )
    }
}
