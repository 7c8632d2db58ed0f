/*
 * Defines the closed set of events the purchase flow emits, so a `when` over PurchaseEvent can
 * cover every case without an else branch. Most variants carry the data an observer needs, such as
 * an issue response, a service list or screen arguments. Several also carry callbacks through
 * which the observer answers back. Restore, Retry and Dismiss carry nothing and are singletons.
 */
package app.purchase

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.Subscription

sealed class PurchaseEvent {

    enum class Screen {
        RegisterAccount,
        AuthorizeAccount,
        Confirmation
    }

    /**
     * Only subscription, bundle, newspaperBundle, service and getIssuesResponse must be given.
     * bundleProduct defaults to null, fromTrialBanner to false and requestCode to 2000.
     */
    data class OpenPaymentConfirmation(
        val bundleProduct: BundleProduct? = null,
        val subscription: Subscription?,
        val bundle: Bundle?,
        val newspaperBundle: NewspaperBundleInfo?,
        val service: Service?,
        val fromTrialBanner: Boolean = false,
        val requestCode: Int = 2000,
        val getIssuesResponse: GetIssuesResponse?
    ) : PurchaseEvent()

    data class OpenScreen(
        val screen: Screen,
        val args: android.os.Bundle,
        val requestCode: Int
    ) : PurchaseEvent()

    /**
     * The callback receives a Service; the event itself holds no selection.
     */
    data class SelectService(
        val allServices: List<Service>,
        val callback: (Service) -> Unit
    ) : PurchaseEvent()

    data class OpenAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PurchaseEvent()

    data class ShowNetworkError(val callback: () -> Unit) : PurchaseEvent()

    data class Finish(val code: Int) : PurchaseEvent()

    /**
     * Singleton objects compare by identity, so every Restore is the same instance.
     */
    object Restore : PurchaseEvent()

    object Retry : PurchaseEvent()

    object Dismiss : PurchaseEvent()

    /**
     * completion is given a Boolean saying whether the order may go on; item may be null.
     */
    data class StartOrder(
        val getIssuesResponse: GetIssuesResponse,
        val item: Purchase?,
        val completion: (allow: Boolean) -> Unit
    ) : PurchaseEvent()

    data class DownloadAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PurchaseEvent()

    data class GetThumbnailMetrics(val callback: (Activity, Int) -> Unit) : PurchaseEvent()
}
