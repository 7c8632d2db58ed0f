/*
 * Queries subscription details for the same ids and adds them to the in-app results before
 * emitting.
 */
package billing2

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class SubsDetailsEmitter(
    private val manager: BillingManager,
    private val skuList: List<String>,
    private val skuInfoList: Map<String, ProductDetails>,
) : SingleOnSubscribe<Map<String, ProductDetails>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, ProductDetails>>) {

        val products = manager.toProductParams(skuList, "subs")
        val paramsBuilder = QueryProductDetailsParams.newBuilder()
        paramsBuilder.setProductList(products)
        val params = paramsBuilder.build()

        // A copy is passed, so the upstream map stays unchanged. For example, an in-app map {a}
        // plus a subscription result b gives {a, b}.
        manager.billingClient.queryProductDetailsAsync(params, InAppDetailsListener(emitter, skuInfoList.toMutableMap()))
    }
}
