/*
 * Lists the product ids of a details map, in the map's own iteration order.
 */
package billing2

import com.android.billingclient.api.ProductDetails

object SkuKeyExtractor : Function1<Map<String, ProductDetails>, List<String>> {
    override fun invoke(skuInfo: Map<String, ProductDetails>): List<String> {
        return skuInfo.keys.toList()
    }
}
