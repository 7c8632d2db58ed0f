/*
 * Starts the in-app product-details query for a subscriber and emits a map from product id to
 * details.
 */
package billing2

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class InAppDetailsEmitter(
    private val manager: BillingManager,
    private val skuList: List<String>,
) : SingleOnSubscribe<Map<String, ProductDetails>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, ProductDetails>>) {
        val skuInfoList = mutableMapOf<String, ProductDetails>()

        // An empty id list, or a client that is not ready, succeeds at once with an empty map and
        // makes no query.
        if (skuList.isEmpty() || !manager.billingClient.isReady()) {
            emitter.onSuccess(skuInfoList)
            return
        }

        val products = manager.toProductParams(skuList, "inapp")
        val paramsBuilder = QueryProductDetailsParams.newBuilder()
        paramsBuilder.setProductList(products)
        val params = paramsBuilder.build()

        // The listener fills this same map and emits it when the response arrives.
        manager.billingClient.queryProductDetailsAsync(params, InAppDetailsListener(emitter, skuInfoList))
    }
}
