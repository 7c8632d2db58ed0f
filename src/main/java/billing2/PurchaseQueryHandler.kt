/*
 * Forwards purchase query results to an RxJava observable stream, tagged with whether a
 * subscription query produced them.
 */
package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.ObservableEmitter

class PurchaseQueryHandler(val emitter: ObservableEmitter<Triple<BillingResult, List<Purchase>, Boolean>>, val subscriptions: Boolean) {
    /**
     * An empty list emits nothing, and this method never completes the emitter.
     */
    fun onPurchasesQueried(result: BillingResult, purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) {
            emitter.onNext(Triple(result, purchases, subscriptions))
        }
    }
}
