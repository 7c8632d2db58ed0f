/*
 * Joins a subscription purchase result with earlier in-app purchases and emits the combined list
 * once.
 */
package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import io.reactivex.SingleEmitter

class MergedPurchasesListener(
    private val manager: BillingManager,
    private val emitter: SingleEmitter<List<Purchase>>,
    private val inAppList: List<Purchase>,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, list: List<Purchase>) {
        if (list != null) {
            // Subscription purchases come first: [s1] plus [p1, p2] gives [s1, p1, p2].
            emitter.onSuccess(list + inAppList)
            return
        }

        emitter.onSuccess(inAppList)
    }
}
