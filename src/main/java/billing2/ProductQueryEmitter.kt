package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams as PurchasesQueryParams
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe as SubscribeHandler

class ProductQueryEmitter(private val target: Any) : SubscribeHandler<Triple<BillingResult, List<Purchase>, Boolean>> {

    // Queries the purchases of both product types; failures are reported to the handler with an empty list.
    override fun subscribe(emitter: ObservableEmitter<Triple<BillingResult, List<Purchase>, Boolean>>) {
        // The constructor accepts Any, but subscribe needs a BillingManager; any other target
        // throws ClassCastException here.
        val manager = target as BillingManager
        for (productType in listOf("inapp", "subs")) {
            val builder = PurchasesQueryParams.newBuilder()
            builder.setProductType(productType)
            val params = builder.build()
            val isSubs = ("subs" == productType)
            val billingClient = manager.billingClient
            val handler = PurchaseQueryHandler(emitter, isSubs)

            billingClient.queryPurchasesAsync(params, handler::onPurchasesQueried)
        }
    }
}
