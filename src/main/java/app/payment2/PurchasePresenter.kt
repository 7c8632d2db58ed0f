/*
 * Drives a purchase screen by turning PresenterEvent inputs into PaymentAction effects: opening
 * payment confirmation, opening account authorization, starting an order or finishing the screen.
 * The GetIssuesResponse held in the state's paymentData is the shared input for almost every
 * method, so it must be set before handleAction, observeIssues or navigateToConfirmation run, or
 * getIssuesResponse throws. observeIssues fetches subscription status for the response's service
 * and writes the returned offers back into paymentData, where getFirstOffer reads them.
 * handleAction records purchaseState and subscription, and the companion's navigateToConfirmation
 * later reads them to build the confirmation screen's arguments.
 */
package app.payment2

import android.app.Activity
import android.os.Bundle
import app.base.BaseViewModel
import billing.PurchaseProcessor
import app.core.ResourceProvider
import app.db.CatalogRepository
import app.api.SubscriptionApi
import app.issues.IssuesRepository
import app.log.CommonLog
import app.mapping.OfferMapper
import app.offers.ProductOffer
import app.offers.SubscriptionOffer
import app.purchase.PaymentData
import app.purchase.PurchaseEvent
import app.purchase.PurchaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import app.settings3.AppConfig
import analytics3.CompositeAnalyticsTracker
import billing2.BillingManager
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Nothing in this class navigates or shows UI directly; every outcome leaves through setEffect.
 */
class PurchasePresenter(
    issueRepository: IssuesRepository,
    val billingService: BillingManager,
    appConfiguration: AppConfig,
    inAppDataSource: PurchaseProcessor,
    resourcesManager: ResourceProvider,
    val analyticsTracker: CompositeAnalyticsTracker,
    private val serviceManager: ServiceCache,
    private val newspaperDbAdapter: CatalogRepository,
    private val paymentDataDelegate: PurchaseViewModel
) : BaseViewModel<PresenterEvent, PaymentState, PaymentAction>() {

    /**
     * Holds the status request started by observeIssues and is disposed in onCleared, so a late
     * result cannot update state after the view model is cleared.
     */
    private val disposables = CompositeDisposable()

    private val dateFormat12 = SimpleDateFormat("dd MMM yyyy", Locale.US)

    /**
     * Set by StartTrial and SubscriptionSelected from the first offer, and becomes null when that
     * offer is not a SubscriptionOffer.
     */
    var subscription: Subscription? = null

    /**
     * Throws rather than returning null when paymentData has no data or the data has no response,
     * so callers need not null-check but must not call this before the response is loaded.
     */
    fun getIssuesResponse(): GetIssuesResponse {
        return (state.value as PaymentState).paymentData.data?.getIssuesResponse
            ?: throw UninitializedPropertyAccessException("lateinit property _getIssueResponse has not been initialized")
    }

    /**
     * Uses the nullable chain instead of getIssuesResponse, so a missing response or catalog id
     * gives null instead of an exception.
     */
    fun getCatalogNewspaper(): Newspaper? {
        val catalogId = (state.value as PaymentState).paymentData.data?.getIssuesResponse?.getCid()
        return if (catalogId != null) newspaperDbAdapter.findNewspaper(null, catalogId) else null
    }

    /**
     * Written by handleAction (2 for StartTrial and SubscriptionSelected, 3 for Confirm) and
     * mapped to a fragment type in navigateToConfirmation.
     */
    var purchaseState = 0

    /**
     * Only read here, by navigateToConfirmation, which copies it into the confirmation arguments.
     */
    var showCancelationWarning = false

    /**
     * Requests the subscription status once for the current service and copies advisory status,
     * rule, meter and offers into a bundle; updateState then keeps only the offers.
     */
    fun observeIssues() {
        disposables += SubscriptionApi.createSubscriptionStatusFlow(getIssuesResponse().service)
            .asSingle()
            .map {
                IssueStatusBundle(
                    advisoryStatus = it.advisoryStatus,
                    subscriptionRule = it.subscriptionRule,
                    subscriptionMeter = it.counter,
                    paymentOffers = it.paymentOffers,
                )
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateState(it) }, { onErrorHandler(it) })
    }

    /**
     * On any failure in the status request, shows a short toast and then dispatches Authorize,
     * sending the user to account authorization.
     */
    private val onErrorHandler = { t: Throwable ->
        setEffect(PaymentAction(PurchaseEvent.ShowToast(SnackData.generateShortInfoSnack("Error purchasing product"))))
        handleAction(PresenterEvent.Authorize)
    }

    /**
     * The safe cast makes this a no-op when state is not a PaymentState; otherwise paymentData is
     * replaced with the same response plus the fetched offers.
     */
    private fun updateState(bundle: IssueStatusBundle) {
        (state.value as? PaymentState)?.let { paymentState ->
            paymentState.paymentData.value = PaymentData(
                issuesResponse = getIssuesResponse(),
                subscriptionItems = bundle.paymentOffers,
            )
        }
    }

    /**
     * Null both when no offers are loaded and when the list is empty, so callers cannot tell the
     * two cases apart.
     */
    fun getFirstOffer(): ProductOffer? {
        val items = (state.value as PaymentState).paymentData.data?.subscriptionItems
        return items?.takeIf { it.isNotEmpty() }?.get(0)
    }

    /**
     * Decides whether onCleared also disconnects the delegate's billing service.
     */
    private val disconnectBilling: Boolean
        get() = paymentDataDelegate.appConfiguration.featureFlags.disconnectBilling

    override fun createInitialState(): PaymentState {
        return PaymentState()
    }

    override fun handleAction(event: PresenterEvent) {
        when (event) {
            PresenterEvent.Purchase -> {
                // Without both a catalog id and a date there is nothing to order, so the screen
                // finishes with RESULT_OK instead.
                if (getIssuesResponse().getCid() == null || getIssuesResponse().getDate() == null) {
                    setEffect(PaymentAction(PurchaseEvent.Finish(Activity.RESULT_OK)))
                } else {
                    CommonLog.log(
                        "Payment", "order item=${null}"
                    )
                    // The order carries no item; PurchaseResultHandler receives this presenter to
                    // report the outcome.
                    setEffect(
                        PaymentAction(
                            PurchaseEvent.StartOrder(
                                getIssuesResponse = getIssuesResponse(),
                                item = null,
                                completion = PurchaseResultHandler(this)
                            )
                        )
                    )
                }
                // Runs in both branches, after either effect has been emitted.
                analyticsTracker.onAppOpened()
            }

            PresenterEvent.StartTrial -> {
                subscription = (getFirstOffer() as? SubscriptionOffer)?.subscription
                purchaseState = 2
                // When the user is not registered, ensureAuthorized has already emitted the
                // authorization screen and no confirmation follows.
                if (ensureAuthorized()) {
                    // A trial-eligible first offer emits Retry; otherwise the confirmation opens
                    // for the chosen subscription.
                    if (getFirstOffer()?.isTrialEligible() == true) {
                        setEffect(PaymentAction(PurchaseEvent.Retry))
                    } else {
                        setEffect(
                            PaymentAction(
                                PurchaseEvent.OpenPaymentConfirmation(
                                    subscription = subscription,
                                    bundle = null,
                                    newspaperBundle = null,
                                    service = getIssuesResponse().service,
                                    getIssuesResponse = null
                                )
                            )
                        )
                    }
                }
                // Analytics is reported even when authorization was required and no purchase
                // effect was sent.
                analyticsTracker.onPurchaseStarted(
                    OfferMapper.map(
                        this.getFirstOffer()
                    ), this.getCatalogNewspaper()
                )
            }

            // Unlike StartTrial, opens confirmation without checking authorization or trial
            // eligibility.
            PresenterEvent.SubscriptionSelected -> {
                subscription = (getFirstOffer() as? SubscriptionOffer)?.subscription
                purchaseState = 2
                setEffect(
                    PaymentAction(
                        PurchaseEvent.OpenPaymentConfirmation(
                            subscription = subscription,
                            bundle = null,
                            newspaperBundle = null,
                            service = getIssuesResponse().service,
                            getIssuesResponse = null
                        )
                    )
                )
                analyticsTracker.onPurchaseStarted(
                    OfferMapper.map(
                        this.getFirstOffer()
                    ), this.getCatalogNewspaper()
                )
            }

            // Confirms the issue itself: no subscription, and the full response passed on.
            PresenterEvent.Confirm -> {
                purchaseState = 3
                if (ensureAuthorized()) {
                    setEffect(
                        PaymentAction(
                            PurchaseEvent.OpenPaymentConfirmation(
                                subscription = null,
                                bundle = null,
                                newspaperBundle = null,
                                service = getIssuesResponse().service,
                                getIssuesResponse = getIssuesResponse()
                            )
                        )
                    )
                }
                // Here the analytics item is mapped from the issue response instead of an offer.
                analyticsTracker.onPurchaseStarted(
                    OfferMapper.map((state.value as PaymentState).paymentData.data?.getIssuesResponse),
                    getCatalogNewspaper()
                )
            }

            // Opens authorization with only the return flag; ensureAuthorized also attaches the
            // response, using the same request code 2002.
            PresenterEvent.Authorize -> {
                val arguments = Bundle()
                arguments.putBoolean("return_to_payment", true)
                setEffect(
                    PaymentAction(
                        PurchaseEvent.OpenScreen(
                            PurchaseEvent.Screen.AuthorizeAccount,
                            arguments,
                            2002
                        )
                    )
                )
            }
        }
    }

    /**
     * Disposes pending requests first, then lets this presenter's billing service disconnect once
     * idle.
     */
    override fun onCleared() {
        disposables.dispose()
        billingService.disconnectWhenIdle()
        if (disconnectBilling) {
            paymentDataDelegate.billingService.disconnectWhenIdle()
        }
    }

    /**
     * Returns true only for a registered user; on false it has already emitted the authorization
     * effect, so callers just stop.
     */
    fun ensureAuthorized(): Boolean {
        val serviceName = getIssuesResponse().service?.name
        val serviceTmp = this.serviceManager.getServiceByName(serviceName)
        // Prefers the cached service looked up by name and falls back to the response's own
        // service; a null in both counts as not registered.
        val service = serviceTmp ?: getIssuesResponse().service
        if (service?.isRegisteredUser != true) {

            val arguments = Bundle()
            arguments.putBoolean("return_to_payment", true)
            arguments.putParcelable("get_issues_result", getIssuesResponse())
            setEffect(
                PaymentAction(
                    PurchaseEvent.OpenScreen(
                        PurchaseEvent.Screen.AuthorizeAccount,
                        arguments,
                        2002
                    )
                )
            )
            return false
        }
        return true
    }

    companion object {
        /**
         * Builds the confirmation screen's arguments from the presenter's fields and the current
         * response, then emits the effect through the given presenter.
         */
        fun navigateToConfirmation(viewModel: PurchasePresenter) {
            val arguments = Bundle()
            arguments.putBoolean("SHOW_CANCELATION_WARNING", viewModel.showCancelationWarning)
            val pageType = viewModel.purchaseState
            val bundle = arguments

            // Maps purchaseState: 3 and 5 give 2, 4 gives 1, 7 and 8 give 1, and anything else
            // gives 0; for example StartTrial's 2 gives 0 and Confirm's 3 gives 2.
            bundle.putInt(
                "PremiumConfirmationFragmentType",
                if (pageType != 3 && pageType != 4 && pageType != 5) if (pageType == 7 || pageType == 8) 1 else 0 else if (pageType == 4) 1 else 2
            )
            bundle.putBoolean(
                "INCLUDE_SUPPLEMENTS",
                viewModel.getIssuesResponse().includeSupplements
            )
            bundle.putBoolean(
                "SKIP_DOWNLOAD",
                viewModel.getIssuesResponse().skipDownload
            )
            // NEWSPAPER_INFO stays null unless the response has both a catalog id and a date.
            var tmp: NewspaperInfo? = null
            val tmpCid = viewModel.getIssuesResponse().getCid()
            if (tmpCid != null && viewModel.getIssuesResponse().getDate() != null) {
                val newspaperInfo = NewspaperInfo()
                newspaperInfo.name = viewModel.getIssuesResponse().getCid()
                newspaperInfo.date = viewModel.getIssuesResponse().getDate()
                newspaperInfo.location = viewModel.getIssuesResponse().service?.name
                tmp = newspaperInfo
            }
            arguments.putParcelable("NEWSPAPER_INFO", tmp)
            arguments.putInt("ISSUE_SCHEDULE_KEY", -1)
            viewModel.setEffect(
                PaymentAction(
                    PurchaseEvent.OpenScreen(
                        PurchaseEvent.Screen.Confirmation,
                        arguments,
                        -1
                    )
                )
            )
        }
    }

}
