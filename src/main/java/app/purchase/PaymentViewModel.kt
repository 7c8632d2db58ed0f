/*
 * Runs the checkout screen for one issue. `initialize` reads the screen arguments, attaches the
 * billing callback and event subscriptions, then calls `loadPaymentContent`. That call merges
 * subscription status, trial eligibility and product lists into `issueState` and picks the
 * checkout step. Purchase actions record a `purchaseType` code, and that code later decides which
 * confirmation is opened. `verifyPurchase`, `handleAuthorization`, `showConfirmation`,
 * `handleIssueAccess` and `completePayment` chain into each other, and every UI event leaves
 * through `postEvent`. `initialize` must run first, because `contentType` and `issuesResponse` are
 * lateinit and are read by almost every method.
 */
package app.purchase

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import app.api.SubscriptionApi
import app.api.TrialEligibilityService
import app.core.EmptyBitMatrix
import app.core.Error as ErrorState
import app.core.OrderHelper
import app.core.PaymentActionState
import app.core.Period
import app.core.Resource
import app.core.ResourceProvider
import app.core.SingleLiveEvent
import app.core.SuccessResult
import app.core.SubscriptionState as UserSubscriptionStatus
import app.di.AppComponent3
import app.di.AppContext
import app.events.ServiceEvent
import app.events.ServicePairEvent
import app.events.SubscriptionChangedEvent
import app.gallery.ServiceCursorHelper
import app.issues.IssuesRepository
import app.offers.ProductOffer
import app.settings3.AppConfig
import app.settings3.SettingsStore
import app.support.readEnumFromBundle
import app.support.ErrorMapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import billing.PurchaseProcessor
import billing2.BillingManager
import billing2.BillingSetupListener
import analytics3.CompositeAnalyticsTracker
import reactive.ValueRelay
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import logging.Logger2
import prefs.PrefsWriter as PreferenceUtils
import tracking.ProductEventMapper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * `paymentDataDelegate` supplies the subscription repository for loading, and its own billing
 * manager is disconnected in `onCleared`.
 */
open class PaymentViewModel(
    val issueRepository: IssuesRepository,
    private val billingService: BillingManager,
    val appConfiguration: AppConfig,
    val inAppDataSource: PurchaseProcessor,
    private val resourcesManager: ResourceProvider,
    private val userSettings: SettingsStore,
    val paymentDataDelegate: PurchaseViewModel,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel() {

    /** The payment options' restore purchases row: the store's purchases are delivered again. */
    fun restorePurchases() = billingService.restorePurchases()

    /**
     * Returns null both when no data has loaded yet and when the loaded plan list is empty. The
     * trial check for `purchaseType` 2 and the trial analytics in `processPurchase` read this.
     */
    fun getFirstPlan(): ProductOffer? = issueState.value?.data?.subscriptionItems?.let { if (it.isEmpty()) null else it.get(0) }

    /**
     * Once a load has succeeded, the response inside the loaded data wins. Before that it falls
     * back to the field read from arguments, which throws if `initialize` has not run yet.
     */
    fun getIssuesResponse() = issueState.value?.data?.getIssuesResponse ?: issuesResponse

    /**
     * Reads the cid only from loaded data, not from the fallback response, so the result stays
     * null until `loadPaymentContent` succeeds.
     */
    fun findCatalogIssue(): Newspaper? {
        val cid = issueState.value?.data?.getIssuesResponse?.getCid()
        return if (cid != null) AppContext.current().getBookDb().findNewspaper(null, cid) else null
    }

    /**
     * Set in `initialize` from the arguments, or an empty response when the key is absent.
     * `handleIssueAccess` reads this field directly rather than `getIssuesResponse()`.
     */
    internal lateinit var issuesResponse: GetIssuesResponse

    /**
     * Index into `CheckoutStep.values()` taken from the arguments. A successful load with no plans
     * replaces it with `SingleIssue`.
     */
    private lateinit var contentType: CheckoutStep

    /**
     * Product id of the last billing flow launched; cleared in `onCleared`.
     */
    var productId: String? = null

    /**
     * Code for the current purchase. `purchaseBundle` sets 6, or 7 when bundle info is present,
     * and `launchPurchaseFlow` sets 8 for subscriptions, 5 otherwise. The initial-load branch and
     * `showConfirmation` switch on it; it starts at 0.
     */
    private var purchaseType: Int = 0

    /**
     * Read from the arguments as an enum. `showConfirmation` may overwrite it with a bundle's
     * period before sending its ordinal.
     */
    private var issueSchedule: Period? = null

    /**
     * Idle after `initialize`, Success after each load, and the mapped error after a failed load.
     */
    val issueState = MutableLiveData<Resource<PaymentData>>()

    val contentTypeState = MutableLiveData<CheckoutStep>()

    val loading = MutableLiveData<Boolean>()

    val events = SingleLiveEvent<PurchaseEvent>()

    val coverImage = MutableLiveData<Bitmap>()

    val showRegistration = MutableLiveData<Boolean>()

    val buttonEnabled = MutableLiveData<Boolean>()

    val purchaseState = MutableLiveData<PaymentActionState>()

    /**
     * Same object as `purchaseState`, so observing either sees identical values.
     */
    val purchaseStatus: MutableLiveData<PaymentActionState> = purchaseState

    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    /**
     * `bundle` and `bundleInfo` are set only by `purchaseBundle`. They make a load count as having
     * content even without plans, and they feed the bundle confirmation.
     */
    private var bundle: Bundle? = null

    private var bundleInfo: NewspaperBundleInfo? = null

    /**
     * Guards the `Finish(0)` exit taken when a load yields nothing to sell; `initialize` sets it
     * to false.
     */
    private var isLoadingIssue = true

    /**
     * Copied from the `isInitial` argument on each successful load. Only when true does the load
     * auto-open a confirmation based on `purchaseType`.
     */
    private var isInitialLoad = false

    /**
     * `initialize` sets this to true, which makes `purchaseBundle` send unregistered users to
     * `AuthorizeAccount` rather than `RegisterAccount`.
     */
    private var authorizeAccount = false

    /**
     * When false, `showConfirmation` skips the confirmation screen and goes straight to
     * `handleIssueAccess`.
     */
    private var showPremiumConfirmation = true

    private val isPurchaseEnabled = true

    /**
     * True only when both cid and date are present. It drives button enablement, and decides
     * whether a lapsed authorization re-verifies or just finishes.
     */
    fun hasIssueInfo() = getIssuesResponse().getCid() != null && getIssuesResponse().getDate() != null

    /**
     * Holds every Rx subscription made here, so all of them are disposed together in `onCleared`.
     */
    val disposables = CompositeDisposable()

    /**
     * The assignment order matters: `contentType` and `issuesResponse` must be set before
     * `loadPaymentContent`, which reads both synchronously.
     */
    fun initialize(arguments: android.os.Bundle) {
        isLoadingIssue = false
        authorizeAccount = true
        showPremiumConfirmation = false

        // Billing results come back through this handler, which holds a reference to this view
        // model; it is set before the connection starts.
        billingService.purchaseCallback = PurchaseResultHandler(this)
        issueState.setValue(Resource.Idle(false))

        // The billing connection starts only when Play in-app purchasing is enabled; `onCleared`
        // checks the delegate's flag the same way.
        if (appConfiguration.featureFlags.googlePlayIapEnabled) {
            val clientListener = BillingSetupListener(billingService)
            billingService.billingClient.startConnection(clientListener)
        }

        // With no key present, index 0 selects the first `CheckoutStep` constant.
        contentType = CheckoutStep.values()[arguments.getInt(
            "PaymentViewModelContentTypeKey",
            0
        )]

        showPremiumConfirmation = arguments.getBoolean("PaymentViewModelPremiumConfirmationKey", true)
        // An empty response has no cid or date, so `hasIssueInfo` is false and no thumbnail is
        // requested.
        issuesResponse = arguments.getParcelable<GetIssuesResponse>("get_issues_result") ?: GetIssuesResponse()
        issueSchedule = arguments.readEnumFromBundle("PaymentViewModelIssueScheduleKey")

        // Service events are handled on the main thread because the handler can update LiveData.
        val serviceEventHandler = ServiceEventHandler(this)
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ServiceEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { serviceEventHandler(it) }
        )

        // Pair events pass through `ServiceFilter` wrapped in `EnabledPredicate` before
        // `ServiceUpdater` handles them on the main thread.
        val authorizationEvents = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
        val authorizationPredicate = EnabledPredicate(ServiceFilter(this))
        val authorizationHandler = ServiceUpdater(this)
        disposables.add(
            authorizationEvents.filter(authorizationPredicate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { authorizationHandler(it) }
        )

        // Called with false, so this first load never auto-opens a confirmation by `purchaseType`.
        loadPaymentContent(false)
        // Registration is offered only when the issue's service is known and is not a device account
        showRegistration.setValue(!(AppComponent3.current().serviceManager.getServiceByName(getIssuesResponse().service?.name)?.isDeviceAccount ?: true))
        loading.setValue(true)
        events.setValue(PurchaseEvent.Dismiss)
        // The initial button state depends only on issue info; the load's success handler
        // recomputes it from the fetched data.
        buttonEnabled.setValue(this.hasIssueInfo())
    }

    /**
     * Disposing first stops pending callbacks from touching LiveData of a cleared view model; then
     * both billing managers are disconnected.
     */
    override fun onCleared() {
        productId = null
        disposables.dispose()
        billingService.disconnectWhenIdle()
        if (paymentDataDelegate.appConfiguration.featureFlags.googlePlayIapEnabled) {
            paymentDataDelegate.billingService.disconnectWhenIdle()
        }
    }

    /**
     * Pipeline: status and trial eligibility are zipped, premium products are added, then a
     * step-specific loader and the trial side effect run. The work runs on io, and results are
     * delivered on the main thread.
     */
    fun loadPaymentContent(isInitial: Boolean) {
        loading.setValue(true)

        val api = getIssuesResponse()
        val stepType = contentType
        val viewModel = paymentDataDelegate
        // Precondition: the issue response must carry a service, otherwise this throws before
        // anything is subscribed.
        val service = api.service!!
        val purchaseUpdateRx = viewModel.subscriptionRepository.getCachedSubscriptions(service, true)
        // Whether the extras carry an issue title is passed to `PremiumProductAdder`, which uses
        // it when adding products.
        val containsKey = api.extras.containsKey("issue-title")

        // Both requests run, and `SubscriptionTrialZipper` combines their results. A failure in
        // either one sends the whole chain to the error callback below.
        val zipped = Single.zip(
            SubscriptionApi.fetchSubscriptionStatusAsync(service),
            TrialEligibilityService.fetchTrialEligibility(service),
            SubscriptionTrialZipper(SubscriptionTrialMapper(viewModel))
        )
        val productAdder = PremiumProductAdder(containsKey, api)
        val mapped = zipped.map { productAdder(it) }
        // Only the `Landing` step uses `PaymentDataLoader`; every other step loads through
        // `PremiumProductsLambda`.
        val loaded = if (stepType == CheckoutStep.Landing) {
            val dataLoader = PaymentDataLoader(
                viewModel, api,
                purchaseUpdateRx, service
            )
            mapped.flatMap { dataLoader(it) }
        } else {
            val productsLambda = PremiumProductsLambda(
                viewModel, api, purchaseUpdateRx, service
            )
            mapped.flatMap { productsLambda(it) }
        }
        val trialLambda = TrialAvailabilityLambda(
            viewModel
        )
        // The trial side effect runs on success before the result reaches the main-thread
        // subscriber.
        val scheduled = loaded.doOnSuccess { trialLambda(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val observer = scheduled.subscribe(
            { data ->
                this.isInitialLoad = isInitial
                loading.setValue(false)
                // Success is published before the step decision, because `getFirstPlan()` and the
                // plan check below read `issueState`.
                this.issueState.setValue(Resource.Success(data, false))

                val hasIapBundle =
                    this.bundle != null || this.bundleInfo != null

                // The screen continues when plans exist, a bundle was chosen, or web payment is
                // off. For example, no plans with no bundle while web payment is enabled falls to
                // the else branch.
                if (data.subscriptionItems.isNotEmpty() || hasIapBundle || !this.appConfiguration.featureFlags.isWebPaymentEnabled) {
                    // An empty plan list forces `SingleIssue`; otherwise the requested step is
                    // kept. For example, `Landing` with zero plans becomes `SingleIssue`.
                    this.contentType =
                        if (issueState.value?.data?.subscriptionItems.isNullOrEmpty())
                            CheckoutStep.SingleIssue
                        else this.contentType

                    contentTypeState.setValue(this.contentType)

                    if (contentTypeState.value == CheckoutStep.SingleIssue) {
                        if (getIssuesResponse().getCid() != null) {
                            // The thumbnail is requested only once; later reloads skip it after a
                            // cover has been set.
                            if (coverImage.value == null) {
                                val issueThumbnailMetrics = NewspaperInfo.create(
                                    getIssuesResponse().getCid(),
                                    getIssuesResponse().getDate()
                                )
                                PurchaseEvent.GetThumbnailMetrics(
                                    GlideRequestHandler(issueThumbnailMetrics, this)
                                ).apply { postEvent(this@apply) }
                            }
                        }
                    }

                    // Auto-navigation after authorization: `purchaseType` 6 and 7 reopen the
                    // bundle confirmation, while types with no branch here post nothing.
                    if (isInitialLoad) {
                        when (purchaseType) {
                            // Type 2 posts `Retry` when the first plan is trial eligible;
                            // otherwise it opens confirmation without an issue response.
                            2 -> {
                                if (getFirstPlan()?.isTrialEligible() == true) {
                                    postEvent(PurchaseEvent.Retry)
                                } else {
                                    PurchaseEvent.OpenPaymentConfirmation(
                                        subscription = null,
                                        bundle = null,
                                        newspaperBundle = null,
                                        service = getIssuesResponse().service,
                                        getIssuesResponse = null
                                    ).apply { postEvent(this@apply) }
                                }
                            }
                            3 -> PurchaseEvent.OpenPaymentConfirmation(subscription = null, bundle = null, newspaperBundle = null, service = getIssuesResponse().service, getIssuesResponse = getIssuesResponse()).apply { postEvent(this@apply) }
                            4 -> PurchaseEvent.OpenPaymentConfirmation(subscription = null, bundle = null, newspaperBundle = null, service = getIssuesResponse().service, getIssuesResponse = getIssuesResponse()).apply { postEvent(this@apply) }
                            // Bundle purchases pass the stored bundle and info, so the
                            // confirmation matches the bundle chosen before sign-in.
                            6, 7 -> PurchaseEvent.OpenPaymentConfirmation(
                                subscription = null,
                                bundle = bundle,
                                newspaperBundle = bundleInfo,
                                service = getIssuesResponse().service,
                                getIssuesResponse = getIssuesResponse()
                            ).apply { postEvent(this@apply) }
                        }
                    }
                } else {
                    // A load with nothing to sell finishes the screen with code 0 only while this
                    // flag is set.
                    if (this.isLoadingIssue) {
                        Logger2.logger.tag("PaymentViewModel")
                        Logger2.logger.error("Cannot get subscription plan")
                        postEvent(PurchaseEvent.Finish(0))
                    }
                }

                // The button is never enabled on `PaymentOptions`. With web payment it needs cid
                // and date; without it, it needs both IAP products and plans. For example,
                // `Landing` with web payment and full issue info gives true.
                this.buttonEnabled.setValue(
                    contentType != CheckoutStep.PaymentOptions && (
                            appConfiguration.featureFlags.isWebPaymentEnabled && hasIssueInfo()
                                    || !appConfiguration.featureFlags.isWebPaymentEnabled &&
                                    !data.getIssuesResponse.iapProducts.isNullOrEmpty()
                                    && data.subscriptionItems.isNotEmpty()
                            )
                )
            },
            { exception ->
                Logger2.logger.tag("PaymentViewModel")
                Logger2.logger.exception(exception)
                // The failure becomes an error resource. `RefreshAction` carries `isInitial`, so a
                // retry repeats the same mode.
                this.issueState.setValue(ErrorMapper.toError(exception, this.resourcesManager))
                loading.setValue(false)
                postEvent(PurchaseEvent.ShowNetworkError(RefreshAction(this, isInitial)))
            }
        )
        disposables.add(observer)
    }

    /**
     * Only `RESULT_OK` is acted on. 2000 shows the confirmation; 2002 is the sign-in request code
     * posted by `purchaseBundle`.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.logger.let {
            it.tag("Payment")
            it.debug("onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras}")
        }

        when {
            requestCode == 2000 && resultCode == Activity.RESULT_OK -> showConfirmation()
            requestCode == 2002 && resultCode == Activity.RESULT_OK -> {
                val preferredService =
                    data?.getParcelableExtra<Service>("extra_created_service")

                // A service returned by the sign-in screen replaces the response's service before
                // authorization.
                if (preferredService != null) {
                    getIssuesResponse().service = preferredService
                    handleAuthorization(preferredService)
                } else {
                    val services = AppComponent3.current().serviceManager.getServiceList()
                    // With exactly one service it is used directly; with none or several, the user
                    // picks through `SelectService`, whose callback resumes authorization.
                    if (services.size == 1) {
                        handleAuthorization(services.get(0))
                    } else {
                        PurchaseEvent.SelectService(
                            services
                        ) { service -> this.handleAuthorization(service) }
                            .apply { postEvent(this@apply) }
                    }
                }
            }
        }
    }

    /**
     * Stores the bundle for later confirmation and for reloads. Bundles sold in-app go straight to
     * billing; all others need a registered user.
     */
    fun purchaseBundle(
        activity: FragmentActivity,
        bundle: Bundle,
        info: NewspaperBundleInfo?
    ) {
        this.bundle = bundle
        bundleInfo = info
        purchaseType = if (info != null) 7 else 6

        bundle.iapProduct?.let {
            launchPurchaseFlow(activity, it)
            // Leaves early, and `launchPurchaseFlow` replaces the 6 or 7 code with 5 or 8.
            return
        }

        // Prefers the registered copy of the service from the manager and falls back to the
        // response's own service; it throws if both are null.
        val isRegistered = (AppComponent3.current().serviceManager
            .getServiceByName(getIssuesResponse().service?.name) ?: getIssuesResponse().service)!!
            .isRegisteredUser

        if (!isRegistered) {
            // These extras let the sign-in screen return to payment with the same issue. Its
            // result arrives in `onActivityResult` as request 2002.
            val b = android.os.Bundle().apply {
                putBoolean("return_to_payment", true)
                putParcelable("get_issues_result", getIssuesResponse())
            }

            val screen = if (authorizeAccount) {
                PurchaseEvent.Screen.AuthorizeAccount
            } else {
                PurchaseEvent.Screen.RegisterAccount
            }

            PurchaseEvent.OpenScreen(screen, b, 2002).apply {
                postEvent(this@apply)
            }
        } else {
            PurchaseEvent.OpenPaymentConfirmation(
                subscription = null,
                bundle = this.bundle,
                newspaperBundle = this.bundleInfo,
                service = getIssuesResponse().service,
                getIssuesResponse = getIssuesResponse()
            ).apply { postEvent(this@apply) }
        }
    }

    /**
     * The type code is recorded before the flow so `showConfirmation` can map it. A billing
     * exception is only logged, and analytics still records the start.
     */
    fun launchPurchaseFlow(activity: FragmentActivity, product: IapProduct) {
        purchaseType = if (product.isSubscription) 8 else 5

        try {
            productId = product.productId
            billingService.launchPurchaseFlow(activity, product)
        } catch (th: Exception) {
            Logger2.logger.exception(th)
        }

        ProductEventMapper.map(product).apply {
            analyticsTracker.onPurchaseStarted(this, findCatalogIssue())
        }
    }

    /**
     * An acknowledged issue is opened; otherwise it is downloaded unless `skipDownload` is set.
     * `completePayment` runs in every case.
     */
    fun handleIssueAccess() {
        if (issuesResponse.isAcknowledged) {
            PurchaseEvent.OpenAvailableNewspaper(issuesResponse).apply { postEvent(this@apply) }
        } else if (!issuesResponse.skipDownload) {
            PurchaseEvent.DownloadAvailableNewspaper(issuesResponse).apply { postEvent(this@apply) }
        }

        completePayment()
    }

    /**
     * Two paths: a processed purchase without a cid is reported to the server directly; everything
     * else goes through a `StartOrder` event answered by the UI.
     */
    fun verifyPurchase(item: Purchase?, processed: Boolean?, updated: Boolean) {
        Logger2.logger.tag("Payment")
        Logger2.logger.debug("order item=$item")

        val isProcessed = (item != null && processed == true)
        if (isProcessed && getIssuesResponse().getCid() == null) {
            purchaseState.setValue(EmptyBitMatrix.EMPTY)

            // The server body holds the first product id (empty when there is none), the token and
            // the purchase time. For example, products ["p1"] produce
            // `<product-id>p1</product-id>`.
            val order = inAppDataSource.processPurchases(
                getIssuesResponse().service!!,
                "<purchase><product-id>${if (item!!.products.isNotEmpty()) item.products.first() else ""}</product-id>" +
                        "<token>${item.purchaseToken}</token>" +
                        "<purchase-time>${item.purchaseTime}</purchase-time>" +
                        "</purchase>"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            val observer = order.subscribe(
                { serverResponse ->
                    val child =
                        (serverResponse.response as? SuccessResponse)?.xml?.child("receipts")?.children?.firstOrNull {
                            it.attribute("product-id") ==
                                    item.products.firstOrNull()
                        }
                    val status = child?.attribute("is-processed")

                    val newState: PaymentActionState

                    // An error response keeps its exception. Only the exact string "True" counts
                    // as success, which announces the subscription change and acknowledges the
                    // purchase. Anything else, including a missing receipt, becomes a generic
                    // error state.
                    when {
                        serverResponse.response is ErrorResponse ->
                            newState = ErrorState((serverResponse.response as ErrorResponse).exception)

                        status == "True" -> {
                            ValueRelay.DEFAULT.emit(SubscriptionChangedEvent())
                            newState = SuccessResult((serverResponse.response as? SuccessResponse)?.xml)
                            billingService.acknowledgePurchase(item, PurchaseAction(this, item))
                        }

                        else -> {
                            newState = ErrorState(Throwable())
                        }
                    }
                    purchaseState.setValue(newState)
                },
                { purchaseState.setValue(ErrorState(it)) }
            )
            disposables.add(observer)
        } else {
            // The UI answers with `isNewOrder`; false ends the flow without side effects.
            PurchaseEvent.StartOrder(getIssuesResponse(), item) { isNewOrder ->
                if (!isNewOrder) {
                    return@StartOrder
                }

                if (item != null) {
                    PreferenceUtils.putBoolean(userSettings.preferences, "need_to_show_splash_login", false)

                    // Processed purchases are acknowledged, or opened directly when already
                    // acknowledged; unprocessed ones are consumed. The handlers receive `updated`
                    // so they can continue the same way.
                    if (processed == true) {
                        if (item.isAcknowledged) {
                            Logger2.logger.let {
                                it.tag("Payment")
                                it.debug("item already acknowledged: ${getIssuesResponse().issueTitle} ${getIssuesResponse().getDate()} ")
                            }

                            issuesResponse.isAcknowledged = true
                            handleIssueAccess()
                        } else {
                            billingService.acknowledgePurchase(item, PurchaseSuccessAction(item, this, updated))
                        }
                    } else {
                        billingService.consumePurchase(item, PurchaseSuccessHandler(item, this, updated))
                    }
                } else {
                    Logger2.logger.let {
                        it.tag("Payment")
                        it.debug("item purchased-3: ${getIssuesResponse().issueTitle} ${getIssuesResponse().getDate()}")
                    }

                    // A null item comes from the lapsed-status path in `handleAuthorization`,
                    // which passes `updated` true and so goes straight to issue access.
                    if (updated) {
                        handleIssueAccess()
                    } else {
                        showConfirmation()
                    }
                }
            }.apply { postEvent(this@apply) }
        }
    }

    /**
     * Requests a service refresh for this issue, then closes the screen with code -1.
     */
    fun completePayment() {
        ValueRelay.DEFAULT.emit(OrderHelper.ServiceRequest(getIssuesResponse().service, getIssuesResponse().getCid()))
        postEvent(PurchaseEvent.Finish(-1))
    }

    /**
     * Status after sign-in: a lapsed status re-verifies or finishes; a known cid refetches issues;
     * otherwise content reloads with `isInitial` true so the saved `purchaseType` can auto-open a
     * confirmation.
     */
    fun handleAuthorization(service: Service) {
        loading.setValue(true)

        val statusFlow = SubscriptionApi.createSubscriptionStatusFlow(service)
            .observeOn(AndroidSchedulers.mainThread())

        val observer = statusFlow.subscribe(
            { status: UserSubscriptionStatus? ->
                Logger2.logger.let {
                    it.tag("Payment")
                    it.debug("handleAuthorizationResult preferredService=$service, userSubscriptionStatus=$status")
                }

                // Stored before branching so `verifyPurchase`, the issue fetch and the reload all
                // use the signed-in service.
                getIssuesResponse().service = service

                when {
                    status?.lapsed == true -> {
                        loading.setValue(false)
                        if (hasIssueInfo() && isPurchaseEnabled) {
                            verifyPurchase(null, null, true)
                        } else {
                            postEvent(PurchaseEvent.Finish(-1))
                        }
                    }

                    getIssuesResponse().getCid() != null -> {
                        val issues = issueRepository.fetchIssues(
                            getIssuesResponse().getCid()!!,
                            getIssuesResponse().getDate(),
                            getIssuesResponse().includeSupplements,
                            getIssuesResponse().service!!
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        // `IssuesResponseHandler` receives the fetched issue or error through the
                        // `BiConsumer` adapter, and `loading` stays true until it runs.
                        val issuesObserver = issues.subscribe(BiConsumerAdapter(IssuesResponseHandler(this)))
                        disposables.add(issuesObserver)
                    }

                    else -> loadPaymentContent(true)
                }
            },
            { exception ->
                Logger2.logger.tag("Payment")
                Logger2.logger.exception(exception)
                // A status failure only clears `loading`; the screen stays in place with no event.
                loading.setValue(false)
            }
        )
        disposables.add(observer)
    }

    /**
     * Every UI event leaves through here, so callers on any of the handlers above use one path.
     */
    fun postEvent(event: PurchaseEvent) {
        events.postValue(event)
    }

    fun showConfirmation() {
        if (showPremiumConfirmation) {
            // Maps the purchase type to a confirmation type. For example, 7 with a
            // `PrepaidIssueDateList` bundle gives 2, other type-7 bundles give 1, and 0, 2 and
            // unknown codes give 0.
            val confType = when (purchaseType) {
                3 -> 2
                4 -> 1
                5 -> 2
                6 -> 0
                7 -> if (bundle?.prepaidMode == Bundle.PrepaidMode.PrepaidIssueDateList) 2 else 1
                8 -> 1
                else -> 0
            }

            val b = android.os.Bundle().apply {
                putBoolean("SHOW_CANCELATION_WARNING", false)
                putInt("PremiumConfirmationFragmentType", confType)
                putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse().includeSupplements)
                putBoolean("SKIP_DOWNLOAD", getIssuesResponse().skipDownload)

                putParcelable("NEWSPAPER_INFO", run {
                    when {
                        // Bundle info takes precedence. It also overwrites `issueSchedule` with
                        // the bundle's period, which changes the `ISSUE_SCHEDULE_KEY` written
                        // below.
                        bundleInfo != null -> NewspaperInfo().apply {
                            name = bundleInfo?.catalogId
                            date = bundleInfo?.date
                            location = ServiceCursorHelper.currentService()?.getName()
                            this@PaymentViewModel.issueSchedule = bundleInfo?.period
                        }
                        (getIssuesResponse().getCid() != null && getIssuesResponse().getDate() != null) ->
                            NewspaperInfo().apply {
                                name = getIssuesResponse().getCid()
                                date = getIssuesResponse().getDate()
                                location = getIssuesResponse().service?.name
                            }
                        else -> null
                    }
                })

                // -1 marks that there is no schedule.
                putInt("ISSUE_SCHEDULE_KEY", issueSchedule?.ordinal ?: -1)
            }

            PurchaseEvent.OpenScreen(PurchaseEvent.Screen.Confirmation, b, -1)
                .apply { postEvent(this@apply) }
            // Sends the same service request as `completePayment`, but without finishing, because
            // the confirmation screen is now open.
            ValueRelay.DEFAULT.emit(OrderHelper.ServiceRequest(getIssuesResponse().service, getIssuesResponse().getCid()))
        } else {
            // With confirmations turned off, the issue is opened or downloaded directly.
            handleIssueAccess()
        }
    }

    /**
     * Reports revenue for each purchased id that matches an IAP product's selected product, and
     * calls `onAppOpened` when an id matches a trial-eligible first plan. A null purchase reports
     * nothing.
     */
    fun processPurchase(purchase: Purchase?) {
        val viewModel = this
        run {
            viewModel.analyticsTracker.let { tracker ->
                purchase?.products?.forEach { id ->
                    viewModel.getIssuesResponse().iapProducts
                        .find { it.selectedProduct?.productId == id }?.let {
                            tracker.onPurchase(it.amount, it.currency)
                        }
                }

                viewModel.getFirstPlan()?.let { plan ->
                    purchase?.products?.forEach { id ->
                        if (plan.id == id && plan.isTrialEligible()) {
                            tracker.onAppOpened()
                        }
                    }
                }
            }
        }
    }
}
