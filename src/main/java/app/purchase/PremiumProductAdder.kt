/*
 * Pass-through function that, unless premiumOnly is set, makes sure the premium product id appears
 * in the response's IAP product list. If the list already holds that id, nothing changes.
 * Otherwise, a non-blank id is appended as a new IapProduct with empty or false fields. The
 * response list is mutated, and the input is always returned.
 */
package app.purchase

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.iap.IapProduct
import app.offers.PremiumProductInfo
import text.isNotBlankOrNull

class PremiumProductAdder(
    val premiumOnly: Boolean,
    val response: GetIssuesResponse
) : (PremiumProductInfo) -> PremiumProductInfo {
    override fun invoke(premiumProductInfo: PremiumProductInfo): PremiumProductInfo {
        if (!premiumOnly) {
            val alreadyListed = response.iapProducts.any { iapProduct: IapProduct -> iapProduct.productId == premiumProductInfo.premiumProductId }
            if (alreadyListed) {
                return premiumProductInfo
            }

            // A null or blank id adds nothing.
            if (premiumProductInfo.premiumProductId.isNotBlankOrNull()) {
                response.iapProducts.add(
                    IapProduct(
                        "",
                        premiumProductInfo.premiumProductId,
                        "",
                        "",
                        false,
                        false,
                        false
                    )
                )
            }
        }
        return premiumProductInfo
    }
}
