/*
 * Collects one product-details response into the given map, keyed by productId, and emits that
 * map.
 */
package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import io.reactivex.SingleEmitter

class InAppDetailsListener(
    private val emitter: SingleEmitter<Map<String, ProductDetails>>,
    private val skuInfoList: MutableMap<String, ProductDetails>,
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, list: List<ProductDetails>) {
        // An entry with the same id is replaced, so a subscription result overwrites the in-app
        // entry for that id.
        list.forEach { skuDetails ->
            skuInfoList[skuDetails.productId] = skuDetails
        }
        emitter.onSuccess(skuInfoList)
    }
}
