/*
 * Zip function that stores the thumbnail URL string on the purchase view model, applies the
 * fetched store product details to the shared response and wraps everything in PaymentData. The
 * first value of the selected-product map becomes the selected product, or null when that map is
 * empty.
 */
package app.purchase

import android.util.SparseArray
import app.offers.PremiumProductInfo
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import app.registration.AuthParameter
import com.android.billingclient.api.ProductDetails

class PaymentDataCombiner(private val response: GetIssuesResponse,
                          private val state: PurchaseViewModel) : (List<Subscription>, SparseArray<AuthParameter>, Map<*, *>, PremiumProductInfo, String, Map<*, ProductDetails?>) -> PaymentData {

    override fun invoke(plans: List<Subscription>, data: SparseArray<AuthParameter>,
                        skuDetails: Map<*, *>, premiumInfo: PremiumProductInfo, img: String,
                        selectedProduct: Map<*, ProductDetails?>): PaymentData {
        state.searchQuery = img
        response.applyProductDetails(skuDetails as Map<String, ProductDetails?>)
        return PaymentData(plans, data, response, premiumInfo, selectedProduct.values.firstOrNull())
    }
}
