/*
 * Turns an in-app purchase list into a deferred Single that queries subscription purchases and
 * emits both lists merged.
 */
package billing2

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.Single

class SubsQueryMapper(private val manager: BillingManager) : Function1<List<Purchase>, Single<List<Purchase>>> {
    override fun invoke(inAppList: List<Purchase>) : Single<List<Purchase>> {
        val paramsBuilder = QueryPurchasesParams.newBuilder()
        paramsBuilder.setProductType("subs")
        val params = paramsBuilder.build()
        // Nothing is queried here; each subscription to the returned Single runs its own query.
        return Single.create(
            SubsQueryEmitter(
                manager,
                params,
                inAppList
            )
        )
    }
}
