/*
 * Runs one subscription purchase query per subscriber. It passes the in-app list to the listener,
 * which merges both into the emitted list.
 */
package billing2

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class SubsQueryEmitter(
    private val manager: BillingManager,
    private val params: QueryPurchasesParams,
    private val inAppList: List<Purchase>,
) : SingleOnSubscribe<List<Purchase>> {
    override fun subscribe(emitter: SingleEmitter<List<Purchase>>) {
        manager.billingClient.queryPurchasesAsync(params, MergedPurchasesListener(manager, emitter, inAppList))
    }
}
