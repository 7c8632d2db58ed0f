/*
 * Handles one-off purchase events from the view model by choosing UI actions for the
 * payment-options fragment. Finish closes the fragment with the event's result code. Screen
 * requests open registration, authorization or a confirmation dialog through the library cache and
 * the fragment's dialog router. Newspaper and order events need the host to be a
 * SleepAwareActivity. Service selection and network errors show dialogs only while the fragment is
 * not finishing. Events with no matching branch are ignored.
 */
package app.bundles.payment

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.di.AppContext
import app.dialog.input.ErrorDialogHelper
import app.dialog.input.RetryClickListener
import app.gallery.DialogActionListener
import app.gallery.SleepAwareActivity
import app.purchase.openAvailableNewspaper
import app.purchase.openDownloadedNewspaper
import app.purchase.fillOrderHelper
import app.purchase.PurchaseEvent
import app.purchase.PurchaseEvent.Screen
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

class PurchaseEventHandler(private val fragment: BundlePaymentOptionsFragment) : (PurchaseEvent) -> Unit {

    override fun invoke(event: PurchaseEvent) {
        when (event) {
            is PurchaseEvent.Finish -> {
                fragment.dismissWithResult(event.code, null)
            }
            is PurchaseEvent.OpenPaymentConfirmation -> {
                fragment.dialogRouter
            }
            is PurchaseEvent.OpenScreen -> {
                val screen = event.screen
                val requestCode = event.requestCode
                var args = event.args
                when (screen) {
                    // Registration and authorization reuse the event's args and request code
                    // unchanged; authorization also passes the fragment, so it gets the callback.
                    Screen.RegisterAccount -> {
                        val libraryCache = AppContext.current().getLibraryCache()
                        libraryCache.showRegistration(fragment.dialogRouter, args, requestCode)
                    }
                    Screen.AuthorizeAccount -> {
                        val libraryCache = AppContext.current().getLibraryCache()
                        libraryCache.showAuthorizationWithCallback(fragment.dialogRouter, args, requestCode, fragment)
                    }
                    Screen.Confirmation -> {
                        val libraryCache = AppContext.current().getLibraryCache()
                        val dialogRouter = fragment.dialogRouter
                        // A request code of -1 means no result is wanted. Any other code is stored
                        // under "requestForResult", and a Bundle is created first if the event
                        // carried none.
                        if (requestCode != -1) {
                            args = args ?: Bundle()
                            args.putInt("requestForResult", requestCode)
                        }
                        val dialogFragment: DialogFragment = libraryCache.fragmentFactory.createFragment(args)
                        when {
                            // On tablets, the confirmation appears as a dialog in the router's
                            // child fragment manager. On phones, it is added as a regular
                            // fragment. A null router shows nothing.
                            DeviceUtils.isTablet() -> {
                                dialogRouter?.childFragmentManager?.let {
                                    dialogFragment.show(it, "PremiumConfirmationFragment")
                                }
                            }
                            else -> {
                                dialogRouter?.addFragment(dialogFragment, null) {}
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            is PurchaseEvent.OpenAvailableNewspaper -> {
                (fragment.activity as SleepAwareActivity?)?.let {
                    event.openAvailableNewspaper(it)
                }
            }
            is PurchaseEvent.DownloadAvailableNewspaper -> {
                (fragment.activity as SleepAwareActivity?)?.let {
                    event.openDownloadedNewspaper(it)
                }
            }
            is PurchaseEvent.StartOrder -> {
                (fragment.activity as SleepAwareActivity?)?.let { activity ->
                    fragment.pendingRequest = fragment.pendingRequest ?: AppContext.current().createDeepLinkHandler(activity)
                    fragment.pendingRequest?.apply {
                        // The callback is set before the order is filled, so the request can
                        // report back for this event.
                        purchaseCallback = RequestCallback(event, fragment)
                        event.fillOrderHelper(this)
                    }
                }
            }
            is PurchaseEvent.SelectService -> {
                // Skipped while the fragment is finishing, so no dialog is opened on a closing
                // screen.
                if (!fragment.isFinishing) {
                    ErrorDialogHelper.show(fragment.requireActivity(), event.allServices) { selectedService ->
                        event.callback(selectedService)
                    }
                }
            }
            is PurchaseEvent.ShowNetworkError -> {
                if (!fragment.isFinishing) {
                    val activity = fragment.requireActivity()
                    // Retry first clears the view model's cached results, so the callback's next
                    // load does not reuse stale data.
                    val retryCallback = {
                        fragment.viewModel.resetCachedResults()
                        event.callback()
                    }
                    // Cancel closes the whole options screen as cancelled, not just the dialog.
                    val cancelCallback = {
                        fragment.dismissWithResult(Activity.RESULT_CANCELED, null)
                    }
                    AlertDialog.Builder(activity)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_contacting_server)
                            .setPositiveButton(R.string.btn_retry, RetryClickListener(retryCallback::invoke))
                            .setNegativeButton(R.string.btn_cancel, DialogActionListener(3, cancelCallback))
                            .show()
                }
            }
            else -> {}
        }
    }
}
