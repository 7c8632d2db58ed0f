/*
 * Answers a purchases query by completing an RxJava Single with the returned purchase list.
 */
package billing2

import com.android.billingclient.api.PurchasesResponseListener as PurchaseListResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter

class PurchaseHistoryListener(val manager: BillingManager, val callback: SingleEmitter<List<Purchase>>) : PurchaseListResponseListener {
    /**
     * Success is emitted whatever the billing result says, and a null list becomes an empty list,
     * so subscribers get a list on this path.
     */
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (purchases != null) {
            callback.onSuccess(purchases)
        } else {
            callback.onSuccess(emptyList<Purchase>())
        }
    }
}
