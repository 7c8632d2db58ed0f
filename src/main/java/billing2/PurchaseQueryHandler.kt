package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import observable.CreateObservable

class PurchaseQueryHandler(val emitter: CreateObservable.Emitter, val subscriptions: Boolean) {
    fun onPurchasesQueried(result: BillingResult, purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) {
            emitter.onNext(Pair(purchases, subscriptions))
        }
    }
}
