/*
 * Opens an issue by filling the shared order helper with this controller's issue settings and
 * starting its order, and separately decides whether a check can answer at once or must wait for
 * page loading. Callers set issueTitle, issueDate, service and purchase directly and the other
 * flags through applyOptions, then call openBook, which copies them onto the request, attaches
 * listeners and sends it. Order responses go to the router, and the Boolean result goes to
 * purchaseCallback. checkAndOpen may show a progress dialog and subscribe to PageLoadState events,
 * saving its callback and state in fields for consumers it hands this controller to; openBook and
 * dismissProgress close that dialog.
 */
package app.mylibrary

import app.context.RouterLookup

import android.app.ProgressDialog
import app.context.NavigationRouter
import app.core.OrderHelper
import app.core.UserNotifier
import app.mylibrary.CancelListener
import app.events.PageLoadState
import app.gallery.SleepAwareActivity
import app.handlers.IndexedConsumer
import reactive.ValueRelay
import billing2.IapData
import com.android.billingclient.api.Purchase
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import library.MyLibrary
import java.util.Date

class OpenIssueController(
    @JvmField val context: SleepAwareActivity?,
    @JvmField val bookRepository: OrderHelper,
    @JvmField val router: NavigationRouter,
    @JvmField val userNotifierProvider: dagger.Lazy<UserNotifier>,
    @JvmField val catalogProvider: dagger.Lazy<MyLibrary>
) {

    /**
     * These issue settings are copied onto the order by openBook; each keeps its value between
     * calls.
     */
    @JvmField var issueTitle: String? = null
    @JvmField var issueDate: Date? = null
    @JvmField var purchase: Purchase? = null
    @JvmField var service: Service? = null
    @JvmField var isSubscriber = false
    @JvmField var showOnStart = false
    @JvmField var isFreePreview = false
    @JvmField var isTrial = false
    @JvmField var isLocked = false
    @JvmField var isRestricted = false
    @JvmField var isPurchased = false
    @JvmField var isOffline = false

    @JvmField var newspaperInfo: NewspaperInfo? = null

    @JvmField val disposables = CompositeDisposable()

    /**
     * Copies the newspaper info and every flag of options except allowDownload; call it before
     * openBook so the request sees the values.
     */
    fun applyOptions(options: OpenOptions) {
        this.newspaperInfo = options.newspaperInfo
        this.showOnStart = options.showOnStart
        this.isFreePreview = options.isFreePreview
        this.isSubscriber = options.isSubscriber
        this.isTrial = options.isTrial
        this.isOffline = options.isOffline
        this.isLocked = options.isLocked
        this.isRestricted = options.isRestricted
        this.isPurchased = options.isPurchased
    }

    /**
     * Closes the dialog only while it is showing, and logs any failure instead of throwing.
     */
    fun dismissProgress() {
        progressDialog?.let { dialog ->
            if (dialog.isShowing) {
                runCatching {
                    progressDialog?.dismiss()
                }.onFailure { timber.log.Timber.e(it) }
            }
        }
    }

    fun openBook() {
        // Unlike dismissProgress, this neither checks isShowing nor catches failures.
        progressDialog?.dismiss()
        val request = bookRepository
        // The repository itself serves as the request, so each call overwrites its fields and
        // openBookRequest points at that same object.
        openBookRequest = request
        val orderState = request.orderState
        orderState.issueId = issueTitle
        // The order request (IssueFetchTask) names the title by the state's cid.
        orderState.cid = issueTitle
        orderState.issueDate = IssueDateInfo(issueDate)
        orderState.service = service
        orderState.isSubscribed = isSubscriber
        // Several flags change names on the request: showOnStart becomes isPurchaseFlow,
        // isFreePreview isLong, isTrial showSingleIssueAsLatest, isLocked hasPremiumAccess,
        // isRestricted hasTrialAccess and isPurchased processAfterSignIn.
        request.isPurchaseFlow = showOnStart
        request.isLong = isFreePreview
        request.newspaperInfo = newspaperInfo
        // isOffline goes onto the order state as isReady, not onto the request.
        orderState.isReady = isOffline
        request.showSingleIssueAsLatest = isTrial
        request.hasPremiumAccess = isLocked
        request.hasTrialAccess = isRestricted
        request.processAfterSignIn = isPurchased

        // Only when a purchase is set do its first product and its token become the pending result
        // of the order.
        purchase?.run {
            request.pendingResult = IapData(products[0], purchaseToken)
        }

        // openBookRequest was just assigned from a non-null value, so this block runs and attaches
        // both listeners before the order is sent.
        openBookRequest?.apply {
            responseListener = object : OrderHelper.ResponseListener {
                override fun onSuccess(result: GetIssuesResponse) {
                    router.showIssuesResult(context, result)
                }

                // A failed response opens the trial dialog on the router fragment looked up for
                // context, with false as its last argument.
                override fun onFailure(result: GetIssuesResponse) {
                    router.showTrialDialog(
                        RouterLookup.getRouterFragment(
                            context
                        ), result, false
                    )
                }
            }
            // The order's result goes on to whoever waits for the purchase.
            pendingCallback = object : OrderHelper.BooleanCallback {
                override fun onResult(value: Boolean) {
                    // purchaseCallback is read when the result comes, not when openBook runs, so
                    // it may be set after this call; while it is null the result is dropped.
                    purchaseCallback?.onResult(value)
                }
            }
            // Sent last, after every field and listener is in place.
            requestOrder()
        }
    }

    /**
     * Created by checkAndOpen and closed by openBook or dismissProgress.
     */
    @JvmField var progressDialog: ProgressDialog? = null
    @JvmField
    var subscription: Disposable? = null
    /**
     * Saved by checkAndOpen only when it defers its answer; otherwise left as they were.
     */
    @JvmField var pendingCallback: OrderHelper.BooleanCallback? = null
    @JvmField var pendingState: OrderHelper.OrderState? = null

    @JvmField var purchaseCallback: OrderHelper.BooleanCallback? = null
    @JvmField var openBookRequest: OrderHelper? = null

    /**
     * Answers callback with ready at once unless progress is asked for on a ready issue whose
     * library item is incomplete; then it waits on PageLoadState events instead. For example,
     * showProgress true, ready true and an item with isComplete false defers, while the same call
     * with no item found calls callback with true now.
     */
    fun checkAndOpen(
        context: SleepAwareActivity,
        callback: OrderHelper.BooleanCallback?,
        ready: Boolean,
        showProgress: Boolean,
        state: OrderHelper.OrderState
    ) {
        if (showProgress && ready) {
            val myLibItem = catalogProvider.get().findByIdAndDate(
                state.issueId,
                state.issueDate?.date
            )

            // A missing item or a complete one falls through to the immediate answer.
            if (myLibItem != null && !myLibItem.isComplete) {
                // A busy item gets no dialog but is still waited on.
                if (!myLibItem.isBusy) {
                    val notifier = userNotifierProvider.get()
                    progressDialog = notifier.createProgressDialog(
                        context,
                        context.getText(R.string.dlg_processing),
                        true,
                        CancelListener(0, this)
                    )
                    progressDialog!!.show()
                }

                // Events arrive on the main thread at two consumers that both receive this
                // controller, so they can reach the saved callback, state and dialog.
                subscription = ValueRelay.DEFAULT.flowOf(PageLoadState::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        IndexedConsumer(1, this),
                        OpenIssueErrorConsumer(this, callback, context, ready)
                    )

                pendingCallback = callback
                pendingState = state
                // callback is not called on this path.
                return
            }
        }
        // With a null callback nothing happens.
        callback?.onResult(ready)
    }

    /**
     * isLocked (false unless the opener sets it) is handed to the controller by applyOptions.
     */
    class OpenOptions(@JvmField val newspaperInfo: NewspaperInfo) {
        @JvmField var showOnStart = false
        @JvmField var isFreePreview = false
        @JvmField var isLocked = false
        @JvmField var isSubscriber = false
        @JvmField var isTrial = false
        /**
         * allowDownload defaults to true, but applyOptions does not copy it to the controller.
         */
        @JvmField var allowDownload: Boolean = true
        @JvmField var isRestricted = false
        @JvmField var isOffline = false
        @JvmField var isPurchased = false
    }
}
