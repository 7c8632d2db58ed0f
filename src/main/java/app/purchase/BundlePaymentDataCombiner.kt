/*
 * Zips subscription plans, user data, store product details, premium info, bundles and a URL
 * string into PaymentData. Before that it enriches each IAP product of the shared
 * GetIssuesResponse in place with its bundle's related items, trial flag and quantity, so later
 * readers of that response see these changes.
 */
package app.purchase

import android.util.SparseArray
import app.offers.PremiumProductInfo
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.registration.Subscription
import app.registration.AuthParameter
import com.android.billingclient.api.ProductDetails

class BundlePaymentDataCombiner(private val response: GetIssuesResponse,
                                private val state: PurchaseViewModel) : (List<Subscription>, SparseArray<AuthParameter>, Map<*, *>, PremiumProductInfo, List<Bundle>, String) -> PaymentData {

    override fun invoke(plans: List<Subscription>, data: SparseArray<AuthParameter>,
                        skuDetails: Map<*, *>, premiumInfo: PremiumProductInfo, bundles: List<Bundle>, url: String): PaymentData {
        response.iapProducts.forEach { product ->
            val bundle = bundles.find {
                it.bundleId == product.bundleId
            }
            val relatedItems = bundle?.relatedItems
            val allIncluded = bundle?.isAllIncluded()
            if (relatedItems != null) {
                product.relatedItems = relatedItems
            }
            product.trialEligible = allIncluded ?: false
            // An all-included bundle with no related items gets Integer.MAX_VALUE as quantity;
            // otherwise the quantity is the related item count, so three items give 3. A product
            // with no matching bundle keeps its earlier related items and is marked not trial
            // eligible.
            product.quantity = if (product.trialEligible && product.relatedItems.isEmpty())
                Integer.MAX_VALUE else product.relatedItems.size
        }
        state.searchQuery = url
        response.applyProductDetails(skuDetails as Map<String, ProductDetails?>)
        return PaymentData(plans, data, response, premiumInfo, null)
    }
}
