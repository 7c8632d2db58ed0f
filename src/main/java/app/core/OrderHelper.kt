/*
 * Runs the flow that orders one newspaper issue and routes the user to the next screen.
 * requestOrder starts a background chain whose main-thread result goes to ResultConsumer, while
 * handleOrderResponse branches on the response's "result" extra to open the payment options, ask
 * for confirmation, show an authorization dialog or report an error. orderState holds the issue
 * and the chosen service that every branch reads; setIssueInfo and selectServiceForIssue fill it,
 * so one of them must run before a response is handled. The isRequesting flag blocks a second
 * request while one runs, and handleOrderResponse shows its closing error dialog only on paths
 * that clear it.
 */
package app.core

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

import android.app.Activity
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import app.actions.AuthCallTask
import app.actions.ErrorConsumer2
import app.actions.ProviderResultMapper
import app.actions.ResultConsumer2
import app.api.HttpRequestHelper
import app.api.SubscriptionApi
import app.catalog3.DispatchConsumer
import app.catalog3.ServiceSubscriptions
import app.catalog3.SignInProviders
import app.context.NavigationRouter
import app.db.CatalogRepository
import app.db.SqlQueryHelper
import app.di.AppComponent3
import app.gallery.StringBuilderFactory
import app.hotspot.HotspotManager
import app.hotspot.MirovikCallbacks
import app.oauth.AccountProvider
import app.settings3.AppConfig
import app.webview.WebViewDialog
import analytics3.AnalyticsTracker
import analytics3.CompositeAnalyticsTracker
import app.article2.Issue
import billing2.IapData
import reactive.ValueRelay
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.DownloadErrorHandler
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionOnlyConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueDownloadTrack
import com.evsanor.pressreader.android.core.analytics.customprofiles.TranslationConsumer
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import library.MyLibrary
import library.MyLibraryItem
import logging.Logger2
import progress.ActionHandler

import app.gallery.ServiceCursorHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.AbstractList
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Takes the activity used for every dialog, string lookup and isFinishing check, and the
 * repositories, settings and navigation objects the order branches consult.
 */
class OrderHelper(
    @JvmField
    val activity: Activity,
    @JvmField
    val storage: CatalogRepository,
    val userSettings: HotspotManager,
    val appConfig: AppConfig,
    val issueRepository: MyLibrary,
    val fragmentNavigator: NavigationRouter,
    @JvmField
    val session: UserNotifier,
    tracker: CompositeAnalyticsTracker,
    val customProfilesProvider: dagger.Lazy<ArticleTracker>,
    val menuProvider: SignInProviders,
    val resourceProvider: ServiceSubscriptions,
) {
    /**
     * Exposes the composite tracker passed to the constructor, under the narrower AnalyticsTracker
     * type, as a Java field.
     */
    @JvmField
    val tracker: AnalyticsTracker = tracker
    /** The app's configuration, as the order result's consumer (ResultConsumer) reads it. */
    @JvmField
    val config: AppConfig = appConfig
    /**
     * Collects the observers from requestOrder and loadIssue, each ServiceRequest subscription
     * from openPurchaseFragment and any account sign-in, so that one dispose() call on it ends
     * them all.
     */
    val disposables = CompositeDisposable()
    /**
     * Per-order state. setIssueInfo and selectServiceForIssue write it, and handleOrderResponse,
     * showAuthorizationDialog and confirmPurchase read its service, issue id and date.
     */
    @JvmField val orderState = OrderState()

    /**
     * Copied, with showSingleIssueAsLatest, processAfterSignIn and newspaperInfo, into the
     * arguments openPurchaseFragment hands to the payment options screen.
     */
    var isLong = false
    /**
     * When set, any result other than 3, 6, 7 or 10 can go straight to the payment options if the
     * service is not a device account, app mode is on and single issues may be bought.
     */
    var showSingleIssueAsLatest = false
    /**
     * Read only by openPurchaseFragment: the premium confirmation argument is true only when this
     * and the next two flags are all false and app mode is off.
     */
    var hasPremiumAccess = false
    var hasTrialAccess = false
    var hasGuestAccess = false
    var processAfterSignIn = false
    var newspaperInfo: NewspaperInfo? = null

    var dialogListener: OrderMarker? = null
    /**
     * One-shot callback: invokeCallback calls it at most once and then drops it.
     */
    var pendingCallback: BooleanCallback? = null

    @JvmField
    var responseListener: ResponseListener? = null
    /**
     * Set by requestOrder and cleared by the branches that end the request; while it stays true
     * the closing error dialog in handleOrderResponse is not shown and requestOrder returns at
     * once.
     */
    @JvmField var isRequesting = false
    var pendingResult: IapData? = null
    var isPurchaseFlow = false

    /**
     * Calls the pending callback with the given value and clears it afterwards, so a second call
     * does nothing until a new callback is set; with no callback set it does nothing.
     */
    fun invokeCallback(success: Boolean) {
        pendingCallback?.let {
            it.onResult(success)
            pendingCallback = null
        }
    }

    /**
     * Does nothing while a request is running or the activity is finishing. It never clears
     * isRequesting itself; that is left to the response handling.
     */
    fun requestOrder() {
        if (isRequesting || activity.isFinishing)
            return
        isRequesting = true

        // The callable and the flatMap and map steps all run on the io scheduler because of
        // subscribeOn. ActionHandler is applied with the activity and the opening text before
        // observeOn, so the result reaches ResultConsumer on the main thread.
        val single = Single.fromCallable(AuthCallTask(2, this)).flatMap(MirovikCallbacks(2, this) as io.reactivex.functions.Function<Any?, Single<Any?>>)
            .map(ProviderResultMapper(3, this))
            .subscribeOn(Schedulers.io())
            .compose(ActionHandler(activity, R.string.dlg_opening))
            .observeOn(AndroidSchedulers.mainThread())
        // With Functions.ON_ERROR_MISSING, an error from the chain is not handled here; RxJava
        // passes it to RxJavaPlugins.onError.
        val observer = ConsumerSingleObserver(ResultConsumer(0, this), Functions.ON_ERROR_MISSING)
        single.subscribe(observer)
        // ConsumerSingleObserver is itself a Disposable, so adding it lets disposables cancel the
        // pending chain.
        disposables.add(observer)
    }

    /**
     * Decides in most branches below whether the user is sent straight to the payment options
     * instead of a dialog.
     */
    fun isSingleIssueAllowed(): Boolean {
        return appConfig.oemBuildParams.allowSingleIssueBuying
    }

    /**
     * Picks the next step from the "result" extra. Branches that return have shown a screen or
     * dialog of their own. The others fall through to the end, where an error dialog with message
     * appears only if isRequesting was cleared on the way.
     */
    fun handleOrderResponse(
        response: GetIssuesResponse?,
        responseError: ResponseException?,
    ) {
        var item: MyLibraryItem? = null
        val extras = response?.extras
        val service = orderState.service
        // Default error text, replaced only for request-access result 102, for the mapped
        // request-access codes and by the server's own description, or by the error of a failed
        // call.
        var message: String? = activity.getString(R.string.error_ordering_issue)
        // Set when an alert command or the limited-publication note must be shown; while it is
        // false the pending callback gets true at the end of the default branch.
        var proceedToIssue = false

        // extras is null when response is null, so inside this block response is known to be
        // non-null.
        if (extras != null) {
            val result = extras["result"]
            if (result != null) {
                when (result) {
                    "3" -> {
                        if (isSingleIssueAllowed()) {
                            openPurchaseFragment(response, false)
                            return
                        }
                        val price = extras["price"]
                        if (price != null) {
                            isRequesting = false

                            // The payment options need both an account-capable SDK mode and in-app
                            // purchases allowed; failing either, the authorization dialog is shown
                            // instead.
                            if (appConfig.sdkMode.allowAddAccount && appConfig.featureFlags.isIapAllowed) {
                                openPurchaseFragment(response, false)
                            } else {
                                showAuthorizationDialog(response)
                            }
                            return
                        }
                        // No price: with the flag cleared, the generic ordering error below is
                        // shown.
                        isRequesting = false
                    }

                    "10" -> {
                        // A non-empty external service response wins over every other case and is
                        // shown as the dialog text; its OK button gets the response.
                        val externalResponse = extras["external-service-response"]
                        if (!externalResponse.isNullOrEmpty()) {
                            AlertDialog.Builder(activity).apply {
                                setTitle(activity.getString(R.string.account_status))
                                setMessage(externalResponse)
                                setPositiveButton(
                                    R.string.btn_ok,
                                    IssuesDismissListener(this@OrderHelper, response),
                                )
                            }.show()
                        } else if (service != null &&
                            service.billingInfo != null &&
                            service.isDeviceAccount.not() &&
                            service.billingInfo!!.valid.not()
                        ) {
                            // This part runs only for a non-device account whose billing info is
                            // present but not valid.
                            if (appConfig.appMode.enabled) {
                                if (isSingleIssueAllowed()) {
                                    openPurchaseFragment(response, false)
                                } else {
                                    val priceFormatted = extras["price-formatted"]
                                    // Without a formatted price only the inactive-subscription
                                    // notice is shown; with one, the user is asked to confirm
                                    // buying at that price.
                                    if (priceFormatted == null) {
                                        AlertDialog.Builder(activity).apply {
                                            setTitle(activity.getString(R.string.account_status))
                                            setMessage(activity.getString(R.string.dlg_inactive_subscription))
                                            setPositiveButton(
                                                activity.getString(R.string.btn_ok),
                                                CloseOnceListener(this@OrderHelper),
                                            )
                                        }.show()
                                    } else
                                        confirmPurchase(
                                            activity.getString(
                                                R.string.dlg_confirm_issue_purchase,
                                                priceFormatted,
                                            ),
                                            response,
                                        )
                                }
                            } else {
                                // A subscription-behaviour value makes the service manager update
                                // and then shows the invalid-subscription web view with that
                                // value.
                                if (!extras["subscription-behaviour"].isNullOrEmpty()) {
                                    val subscriptionOption = extras["subscription-behaviour"]
                                    AppComponent3.current().getServiceManager().update()
                                    val webViewDialog = WebViewDialog(activity, null, orderState.service)
                                    webViewDialog.pageListener = null
                                    webViewDialog.showInvalidSubscriptionDialog(subscriptionOption!!)
                                } else {
                                    // An external identity plus an inactive current result starts
                                    // a sign-in with that external id instead of the payment flow;
                                    // the request flag stays set while it runs.
                                    if (orderState.accessInfo != null &&
                                        orderState.accessInfo!!.externalId.isNullOrEmpty().not() &&
                                        userSettings.currentResult.isActive.not()
                                    ) {
                                        val accessInfo = orderState.accessInfo!!
                                        // The "manageAccount" providers must hold an
                                        // AccountProvider under "library"; a missing entry or
                                        // another type makes this cast throw.
                                        val accountProvider =
                                            menuProvider.getProvidersForSection("manageAccount")["library"] as AccountProvider
                                        val providerId = accountProvider.id
                                        val disposable = accountProvider.startSignIn(
                                            activity,
                                            ServiceCursorHelper.currentService(),
                                            true,
                                            accessInfo.externalId,
                                            LoginCallback(this, providerId),
                                        )
                                        // startSignIn may return null; only a real disposable is
                                        // tracked.
                                        disposable?.let { disposables.add(it) }
                                        // The sign-in the order waits for (LoginCallback clears it when it ends).
                                        orderState.pendingRequest = disposable
                                    } else {
                                        val serviceResult = orderState.serviceResult
                                        // Writes the service result's sku, or an empty string when
                                        // there is none, into the "price" extra so the payment
                                        // options screen receives it.
                                        response!!.extras["price"] = if (serviceResult != null) serviceResult.sku else ""
                                        isRequesting = false
                                        openPurchaseFragment(response, false)
                                    }
                                }
                            }
                        } else if (response!!.iapProducts.isNotEmpty() &&
                            (!appConfig.oemBuildParams.hideInAppPurchases && appConfig.featureFlags.isIapAllowed)
                        ) {
                            // Payment options need in-app products in the response, purchases not
                            // hidden by the OEM build and IAP allowed; otherwise the authorization
                            // dialog is shown.
                            openPurchaseFragment(response, false)
                        } else {
                            showAuthorizationDialog(response)
                        }
                        // Every case of result 10 returns here, so it never reaches the closing
                        // error dialog.
                        return
                    }

                    "6", "7" -> {
                        // Needs a selected service; with none, the !! throws. Device accounts
                        // always get the authorization dialog.
                        if (orderState.service!!.isDeviceAccount) {
                            showAuthorizationDialog(response)
                            return
                        }
                        val extrasResult = extras["request-access-result"]
                        // Missing sub-result: logged, then a "SubscriptionNotValid" description
                        // with single issues allowed opens the payment options; otherwise the
                        // default ordering error is shown.
                        if (extrasResult == null) {
                            val logger = Logger2.logger
                            logger.error(
                                StringBuilderFactory.create(logger, "OrderHelper", "Unable to get request-access-result for ")
                                    .append(orderState.issueId)
                                    .append(" ")
                                    .append(orderState.issueDate)
                                    .toString(),
                            )
                            isRequesting = false
                            val resultDescription = extras["result-description"]
                            if (isSingleIssueAllowed() && resultDescription != null && resultDescription == "SubscriptionNotValid") {
                                openPurchaseFragment(response, false)
                                return
                            }
                        } else if (extrasResult == "102") {
                            message = activity.getString(
                                R.string.error_request_access_result_102,
                            )
                            isRequesting = false
                        } else {
                            // 202 opens the payment options only when single issues may be bought;
                            // otherwise it is handled like any other unlisted code in the last
                            // branch.
                            if (extrasResult == "202" && isSingleIssueAllowed()) {
                                openPurchaseFragment(response, false)
                                return
                            }
                            // 103 with a price asks to confirm an archived-issue purchase and
                            // returns; without a price the request ends with the default error.
                            if (extrasResult == "103") {
                                if (extras["price"] != null) {
                                    val priceFormatted1 = extras["price-formatted"]
                                    val price = extras["price"]
                                    // The server's formatted price is preferred; failing that, the
                                    // raw price is printed with two decimals in the device locale,
                                    // so "4.5" becomes "4.50", or "4,50" where the comma is the
                                    // decimal separator. A price that is not a number makes
                                    // parseFloat throw.
                                    val price1 = if (priceFormatted1 == null && price != null)
                                        String.format(
                                            Locale.getDefault(),
                                            "%.2f",
                                            java.lang.Float.parseFloat(price),
                                        )
                                    else
                                        priceFormatted1

                                    confirmPurchase(
                                        activity.getString(
                                            R.string.dlg_confirm_archived_issue_purchase,
                                            price1,
                                        ),
                                        response,
                                    )
                                    return
                                }
                                isRequesting = false
                            } else {
                                // Any other sub-result is logged with the issue id and date before
                                // a message is chosen.
                                val logEntry = StringBuilder("Request-access-result ")
                                    .append(extrasResult)
                                    .append(" when retrieving ")
                                    .append(orderState.issueId)
                                    .append(" ")
                                    .append(orderState.issueDate)
                                    .toString()
                                Logger2.logger.setTag("OrderHelper")
                                Logger2.logger.error(logEntry)
                                isRequesting = false

                                // The server's full description is taken first, but the mapping
                                // below replaces it for the listed codes, so it survives only for
                                // unlisted ones. For example, "401" with a full description still
                                // shows the 401 text.
                                if (extras.containsKey("result-full-description"))
                                    message = extras["result-full-description"]

                                message = when (extrasResult) {
                                    "203" -> activity.getString(R.string.dlg_inactive_subscription)
                                    "401" -> activity.getString(R.string.error_request_access_result_401)
                                    "410" -> activity.getString(R.string.error_request_access_result_410)
                                    "411" -> activity.getString(R.string.error_request_access_result_411)
                                    "420" -> activity.getString(R.string.error_request_access_result_420)
                                    "450" -> activity.getString(R.string.error_request_access_result_450)
                                    "451" -> activity.getString(R.string.error_request_access_result_451)
                                    else -> message
                                }
                            }
                        }
                    }

                    else -> {
                        // Any other result, including "0", may go straight to the payment options;
                        // for "0" the single-issue option is turned off in them.
                        if (showSingleIssueAsLatest &&
                            service != null &&
                            service.isDeviceAccount.not() &&
                            appConfig.appMode.enabled &&
                            isSingleIssueAllowed()
                        ) {
                            openPurchaseFragment(
                                response,
                                result == "0",
                            )
                            return
                        }

                        // The tracking key is the issue id followed by the date as eight digits,
                        // the same 4 + 8 layout that setIssueInfo splits.
                        val issueDateForTracking = orderState.issueDate
                        if (issueDateForTracking != null) {
                            val format = SimpleDateFormat(
                                "yyyyMMdd",
                                Locale.US,
                            )
                            val issueKey = orderState.issueId + format.format(issueDateForTracking.date)
                            // customProfilesProvider is a dagger.Lazy, so the tracker is only
                            // obtained when an issue date is known.
                            val articleTracker = customProfilesProvider.get()
                            val issue = Issue(issueKey, "")
                            val profileTrackers = articleTracker.getIssueProfileTrackers(issue)
                            val trackConsumer = FunctionOnlyConsumer(0, IssueDownloadTrack(issue) as (Any?) -> Unit)
                            val errorConsumer = TranslationConsumer(0, DownloadErrorHandler(Logger2.logger))
                            // Each issue profile tracker found is reported as a download through
                            // IssueDownloadTrack, and errors go to DownloadErrorHandler via the
                            // shared logger.
                            profileTrackers.subscribe(trackConsumer, errorConsumer, Functions.EMPTY_ACTION)
                        }

                        // Show the first pending alert command, if any
                        var answer: String? = ""
                        // The command list is shared with other threads, so every read and removal
                        // holds its lock.
                        val pending = HttpRequestHelper.pendingCommands
                        if (synchronized(pending) { pending.any { it.type == HttpRequestHelper.Command.CommandType.Alert } }) {
                            // Iterates a copy taken under the lock, so other threads may change
                            // the list while the loop runs.
                            val commands = synchronized(pending) { ArrayList(pending) }
                            for (command in commands) {
                                if (HttpRequestHelper.Command.CommandType.Alert == command.type) {
                                    // Only the first alert command is taken and removed. If the
                                    // activity is finishing, its text is dropped but
                                    // proceedToIssue is still set, so neither the dialog nor the
                                    // callback below runs.
                                    if (!activity.isFinishing)
                                        answer = command.data
                                    synchronized(pending) { pending.remove(command) }
                                    proceedToIssue = true
                                    break
                                }
                            }
                        }

                        val issueDate = orderState.issueDate

                        if (issueDate != null)
                            // Looks up the library item for the same id and date; with no date
                            // there is no item and no limited-publication note.
                            item = issueRepository.findByIdAndDate(orderState.issueId, issueDate.date)

                        // Needs a selected service here too, since !! throws without one.
                        if (item != null &&
                            item.hasExpiration() &&
                            !orderState.service!!.isAnonymous &&
                            AppComponent3.current().getAppConfiguration().libraryConfig.showLimitedPublications
                        ) {
                            // Fixed US locale, so month names in the publish date are English
                            // whatever the device locale is.
                            val sdf = SimpleDateFormat(
                                "MMM dd yyyy HH:mm",
                                Locale.US,
                            )
                            // Two line breaks separate an alert text already taken from the
                            // limited-publication note that follows.
                            if (answer != null && answer.isNotEmpty()) {
                                answer = answer.plus("\n\n")
                            }

                            answer =
                                StringBuilder(answer ?: "")
                                    .append(
                                        String.format(
                                            activity.getString(R.string.limited_publications_dialog_message),
                                            sdf.format(item.publishDate),
                                        ),
                                    ).toString()

                            proceedToIssue = true
                        }

                        // Shown only when there is text to show, so an alert taken while finishing
                        // shows no dialog at all.
                        if (proceedToIssue && answer != null && answer.isNotEmpty()) {
                            AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                                setMessage(answer)
                                setCancelable(true)

                                setOnCancelListener(
                                    ForceCancelListener(this@OrderHelper),
                                )
                                setPositiveButton(
                                    activity.getString(R.string.btn_ok),
                                    RetryClickListener(this@OrderHelper),
                                )
                            }.show()
                        }

                        // This branch leaves isRequesting as it was, so when requestOrder set it
                        // the closing error dialog below is skipped.
                        if (!proceedToIssue)
                            invokeCallback(true)
                    }
                }
            } else {
                // A response without a "result" extra ends the request with the default ordering
                // error.
                val logger = Logger2.logger
                logger.error(
                    StringBuilderFactory.create(logger, "OrderHelper", "Unable to retrieve issue ")
                        .append(orderState.issueId)
                        .append(" ")
                        .append(orderState.issueDate)
                        .toString(),
                )
                isRequesting = false
            }
        } else {
            // No extras: a failed call shows the call's error message, anything else only logs and
            // shows the default text.
            if (responseError != null) {
                message = responseError.errorMessage
            } else {
                val logger = Logger2.logger
                logger.error(
                    StringBuilderFactory.create(logger, "OrderHelper", "Unable to retrieve issue ")
                        .append(orderState.issueId)
                        .append(" ")
                        .append(orderState.issueDate)
                        .toString(),
                )
            }
            isRequesting = false
        }

        // Shown for every path that cleared isRequesting and did not return first, unless the
        // activity is finishing.
        if (!isRequesting && !activity.isFinishing)
            AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.error_dialog_title))
                setMessage(message)
                setPositiveButton(
                    activity.getString(R.string.btn_ok),
                    NegativeClickListener(this@OrderHelper),
                )
            }.show()
    }

    /**
     * Unlike requestOrder there is no isRequesting guard. ResultDispatcher runs in doOnSuccess on
     * the io thread, before the main-thread hop; the results and errors go to ResultConsumer2 and
     * ErrorConsumer2.
     */
    fun loadIssue() {
        val single = Single.fromCallable(IssueFetchTask(this)).doOnSuccess(ResultDispatcher(0, this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ActionHandler(activity, R.string.dlg_opening))
        val observer = ConsumerSingleObserver(ResultConsumer2(1, this), ErrorConsumer2(1, this))
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Splits a combined issue id of at least 12 characters: the first four are the newspaper id
     * and the next eight a yyyyMMdd date. A shorter id makes substring throw, and a date text that
     * cannot be parsed becomes an IllegalArgumentException after logging.
     */
    fun setIssueInfo(service: Service, issueCombinedId: String) {
        val newspaperId = issueCombinedId.substring(0, 4)
        val date: Date
        try {
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            date = format.parse(issueCombinedId.substring(4, 12))
        } catch (exception: ParseException) {
            Logger2.logException(exception)
            throw IllegalArgumentException("Invalid issue format")
        }

        // Replaces issue id, date and service together; the other order state fields keep their
        // values.
        orderState.apply {
            issueId = newspaperId
            issueDate = IssueDateInfo(date)
            this.service = service
        }
    }

    /**
     * Chooses between the subscribe prompt, the payment options, the hotspot notice and the
     * authorization dialog. clicked is one flag shared by the listeners of the dialog shown.
     */
    fun showAuthorizationDialog(response: GetIssuesResponse?) {
        if (activity.isFinishing)
            return

        val clicked = MutableRef(false)
        var title = activity.getString(R.string.smart_edition_name)

        // The app's own name is used as the title; only when it is empty does the service's
        // display name replace it.
        if (title.isEmpty() && orderState.service != null)
            title = orderState.service!!.displayName

        // && binds tighter than ||, so this runs when app mode is off, or when IAP and single
        // issues are allowed and the OEM build lists no providers.
        if (appConfig.appMode.enabled.not() ||
            appConfig.featureFlags.isIapAllowed && isSingleIssueAllowed() && appConfig.oemBuildParams.providers.isEmpty()
        ) {
            isRequesting = false
            // Only account-capable SDK modes return from this block; otherwise the request stays
            // cleared and the dialogs below are tried.
            if (appConfig.sdkMode.allowAddAccount) {
                // Device accounts get a subscribe or sign-in prompt when onboarding asks for it;
                // everyone else goes to the payment options.
                if (appConfig.onboardingSettings.showSubscribeDialog && orderState.service!!.isDeviceAccount) {
                    AlertDialog.Builder(activity).apply {
                        setTitle(Html.fromHtml(activity.getString(R.string.subscribe_to_service_title, title)))
                        setMessage(Html.fromHtml(activity.getString(R.string.subscribe_to_service_description, title)))
                        setPositiveButton(
                            R.string.subscribe,
                            RetryIssueListener(this@OrderHelper, response),
                        )
                        setNegativeButton(R.string.sign_in, SwitchClickListener(0, this@OrderHelper))
                        setCancelable(true)
                        setOnCancelListener(CancelDismissListener2(this@OrderHelper))
                    }.show()
                } else {
                    openPurchaseFragment(response, false)
                }
                return
            }
        }

        // With hotspots enabled, the hotspot notice with its see-map button replaces the
        // authorization dialog.
        if (appConfig.featureFlags.isHotspotsEnable) {
            AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.account_status))
                setMessage(activity.getString(R.string.hotspot_not_available_dialog))
                setCancelable(true)

                setOnCancelListener(
                    ProceedCancelListener(this@OrderHelper, clicked),
                )
                setPositiveButton(
                    activity.getString(R.string.hotspot_see_map),
                    SubscribeClickListener(this@OrderHelper, clicked),
                )
            }.also { builder ->
                if (!activity.isFinishing) {
                    builder.show()
                }
            }
            return
        }

        AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.account_status))
            setMessage(Html.fromHtml(activity.getString(R.string.authorization_text, title)))
            setCancelable(true)

            setOnCancelListener(
                CancelListener(this@OrderHelper, clicked),
            )

            // Buttons depend on the SDK mode: sign in and sign up (sign up unless hidden) for a
            // device account, a plain OK for other accounts, install plus cancel when install
            // suggestion is on, and otherwise cancel alone.
            if (appConfig.sdkMode.allowAddAccount) {
                // Needs a selected service when accounts may be added; the !! throws without one.
                if (orderState.service!!.isDeviceAccount) {
                    setPositiveButton(
                        R.string.sing_in,
                        IssueSelectedClickListener(this@OrderHelper, clicked, response),
                    )

                    if (!appConfig.featureFlags.isHideRegister)
                        setNegativeButton(
                            R.string.sign_up,
                            IssueDownloadClickListener(this@OrderHelper, clicked, response),
                        )
                } else {
                    setPositiveButton(
                        R.string.btn_ok,
                        ClosePositiveListener(this@OrderHelper, clicked),
                    )
                }
            } else if (appConfig.sdkMode.disableSuggestInstallPressReader.not()) {
                setPositiveButton(
                    R.string.install_fullversion,
                    ActionClickListener(0, this@OrderHelper),
                )
                setNegativeButton(
                    R.string.btn_cancel,
                    NegativeOnceListener(this@OrderHelper, clicked),
                )
            } else {
                setNegativeButton(
                    R.string.btn_cancel,
                    PositiveOnceListener(this@OrderHelper, clicked),
                )
            }
        }.also { builder ->
            if (!activity.isFinishing) {
                builder.show()
            }
        }
    }

    /**
     * Only a selected non-device service gets the confirmation; with no service or a device
     * account the authorization dialog is shown instead.
     */
    fun confirmPurchase(detail: String, response: GetIssuesResponse?) {
        val service = orderState.service
        if (service != null && !service.isDeviceAccount) {
            // Shared by the confirm and cancel listeners of this dialog; the dialog cannot be
            // cancelled, so one of the buttons ends it.
            val confirmed = MutableRef(false)

            if (!activity.isFinishing) {
                AlertDialog.Builder(activity).apply {
                    setTitle(activity.getString(R.string.confirmation))
                    setMessage(detail)
                    setCancelable(false)
                    setPositiveButton(
                        activity.getString(R.string.btn_confirm),
                        ProceedClickListener(this@OrderHelper, confirmed),
                    )
                    setNegativeButton(
                        activity.getString(R.string.btn_cancel),
                        ReloadClickListener(this@OrderHelper, confirmed),
                    )
                }.show()
            }
            return
        }
        showAuthorizationDialog(response)
    }

    fun openPurchaseFragment(response: GetIssuesResponse?, isForcingNonSubscriptionOption: Boolean) {
        // Each call subscribes once more to ServiceRequest events on the main thread and keeps the
        // subscription in disposables.
        val disposable = ValueRelay.instance.flowOf(ServiceRequest::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DispatchConsumer(3, this))
        disposables.add(disposable)

        val args = Bundle()
        args.putParcelable("get_issues_result", response)
        args.putBoolean("is_long", isLong)
        args.putParcelable("newspaper_info", newspaperInfo)
        args.putBoolean("process_after_sign_in", processAfterSignIn)
        args.putBoolean(
            "show_single_issue_as_latest",
            showSingleIssueAsLatest,
        )
        args.putBoolean(
            "not_allow_buying_single_issue",
            isForcingNonSubscriptionOption,
        )
        // True only when the user has no premium, guest or trial access and app mode is off; any
        // one access flag makes it false.
        args.putBoolean(
            "PaymentViewModelPremiumConfirmationKey",
            !hasPremiumAccess && !hasGuestAccess && !hasTrialAccess && !appConfig.appMode.enabled,
        )
        // The router fragment is found from the activity and passed with the arguments to open the
        // payment options.
        val routerFragment = NavigationRouter.RouterLookup.getRouterFragment(activity)
        fragmentNavigator.openPaymentOptions(routerFragment, args)
    }

    interface BooleanCallback {
        fun onResult(value: Boolean)
    }

    /**
     * Type of dialogListener; it declares no members.
     */
    interface OrderMarker
    interface ResponseListener {
        fun onSuccess(response: GetIssuesResponse)
        fun onFailure(response: GetIssuesResponse)
    }

    /**
     * Event type whose values openPurchaseFragment receives from ValueRelay and hands to
     * DispatchConsumer.
     */
    class ServiceRequest(
        val service: Service?,
        val issueId: String?,
    )

    /**
     * Mutable order state; service and serviceResult are always set together by
     * selectServiceForIssue.
     */
    class OrderState {
        @JvmField var issueId: String? = null
        @JvmField var issueDate: IssueDateInfo? = null
        @JvmField var isFree = false
        @JvmField var isSubscribed = false
        @JvmField var service: Service? = null
        @JvmField var serviceResult: SubscriptionState? = null
        @JvmField var isReady = false
        /**
         * The external identity whose id can start the account sign-in for result 10.
         */
        @JvmField var accessInfo: SubscriptionApi.ExternalIdentity? = null
        @JvmField var cid: String? = null
        @JvmField var includeSupplements = false
        @JvmField var autoDownload = false
        /** The sign-in started for this order, while it runs. */
        @JvmField var pendingRequest: io.reactivex.disposables.Disposable? = null

        /** The chosen issue date under the accessor names its Java callers use (the issue calendar). */
        fun getIssueDate(): IssueDateInfo? = issueDate

        fun setIssueDate(date: IssueDateInfo?) {
            issueDate = date
        }
    }

    companion object {
        /* Picks the service to order the newspaper through and stores it with its
         * subscription state in |orderState|; every usable service is added to |services|.
         */
        @JvmStatic
        fun selectServiceForIssue(
            newspaper: Newspaper,
            selectedService: Service?,
            services: AbstractList<Service>,
            orderState: OrderState,
        ) {
            // Service ids come from the "newspapers" rows with this newspaper's cid, and each id
            // is resolved through the catalog's service lookup; ids the lookup does not know are
            // dropped.
            val catalog = AppComponent3.current().getBookDb()
            val selection = "cid=?"
            val selectionArgs = arrayOf(newspaper.cid.toString())

            val newspaperServices = LinkedList<Service>()
            val db = AppComponent3.current().databaseHelper.database()
            val cursor = SqlQueryHelper.queryWithTiming(
                db,
                "newspapers",
                null,
                selection,
                selectionArgs,
                null,
            )

            // With no cursor no services are found; the cursor is closed in finally even if
            // reading throws.
            if (cursor != null)
                try {
                    // The rows must have a service_id column, since getColumnIndex gives -1 when
                    // it is missing.
                    val serviceIdIndex = cursor.getColumnIndex("service_id")
                    while (cursor.moveToNext()) {
                        val serviceId = cursor.getLong(serviceIdIndex)
                        val foundService = catalog.serviceLookup[serviceId]
                        foundService?.let { newspaperServices += it }
                    }
                } finally {
                    cursor.close()
                }

            // With no known service for the newspaper, neither orderState nor services is changed.
            if (newspaperServices.isNotEmpty()) {
                // Prefer the service that was passed in
                for (candidate in newspaperServices) {
                    // === matches only the very same instance passed in, not an equal one. It must
                    // also be reachable and active, and have billing info, cached or fetched.
                    if (candidate === selectedService && AppComponent3.current().getBooksDb().isReachable(candidate) && candidate.active) {
                        val billingInfo = candidate.billingInfo ?: SubscriptionApi.fetchSubscriptionStatus(candidate)
                        if (billingInfo != null) {
                            services.add(candidate)
                            orderState.service = candidate
                            orderState.serviceResult = billingInfo
                            break
                        }
                    }
                }

                // Runs when the passed service was not chosen. services is appended to and never
                // cleared, so it keeps any entries the caller had.
                if (orderState.service == null) {
                    val settings = AppComponent3.current().getUserSettings()
                    val preferences = settings.preferences
                    // A service id remembered for this issue id; the default -1, like any value
                    // not above zero, means none.
                    val orderPreferServiceId = preferences.getLong("Order-PreferService-" + orderState.issueId, -1L)

                    var premiumService: Service? = null
                    var licenseService: Service? = null
                    // Each reachable, active service with billing info is added to services. The
                    // remembered id wins even over an earlier credit-based pick; entitled services
                    // and services that fail the credit test are kept as the last one seen.
                    for (candidate in newspaperServices) {
                        if (AppComponent3.current().getBooksDb().isReachable(candidate) && candidate.active) {
                            val billingInfo = candidate.billingInfo ?: SubscriptionApi.fetchSubscriptionStatus(candidate)
                            if (billingInfo != null) {
                                services.add(candidate)
                                // Prefer the service remembered in the preferences
                                if (orderPreferServiceId > 0L && orderPreferServiceId == candidate.serviceId) {
                                    orderState.service = candidate
                                    orderState.serviceResult = billingInfo
                                } else {
                                    if (candidate.isEntitled) {
                                        premiumService = candidate

                                        // Use the first service with enough credits
                                    } else if (billingInfo.credits >= AppComponent3.current().getAppConfiguration().purchaseConfig.minCredits && orderState.service == null) {
                                        orderState.service = candidate
                                        orderState.serviceResult = billingInfo

                                        // Remember the last service
                                    } else {
                                        licenseService = candidate
                                    }
                                }
                            }
                        }
                    }

                    // No service has been chosen yet
                    if (orderState.service == null) {
                        // After the loop, the entitled service is used if the search provider's
                        // current result is active or it has enough credits, then the last
                        // fallback service, then the first element of services.
                        if (premiumService != null && (AppComponent3.current().getSearchProvider().currentResult.isActive || premiumService.billingInfo!!.credits >= AppComponent3.current().getAppConfiguration().purchaseConfig.minCredits)) {
                            orderState.service = premiumService
                            orderState.serviceResult = premiumService.billingInfo
                        } else if (licenseService != null) {
                            orderState.service = licenseService
                            orderState.serviceResult = licenseService.billingInfo
                        } else if (services.size > 0) {
                            // Fall back to the first usable service
                            orderState.service = services[0]
                            orderState.serviceResult = services[0].billingInfo
                        }
                    }
                }
            }
        }
    }
}
