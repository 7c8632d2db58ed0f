/*
 * Handles a fetched issues response for the payment flow; the second argument is ignored. It
 * clears the loading flag and merges the response's extras and products into the view model's
 * issues response. It then verifies the purchase when the merged extras report a result of "0",
 * and otherwise reloads payment content with a forced refresh. A null response skips the merge and
 * also forces a reload.
 */
package app.purchase

import com.evsanor.pressreader.android.core.GetIssuesResponse
import java.util.LinkedList

class IssuesResponseHandler(val viewModel: PaymentViewModel) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val response = p1 as GetIssuesResponse?
        val model = viewModel

        model.loading.value = false
        if (response != null) {
            model.getIssuesResponse().extras.putAll(response.extras)
            model.getIssuesResponse().bundleProducts = response.bundleProducts
            // Missing in-app products become an empty list, so this path never stores null in
            // iapProducts.
            model.getIssuesResponse().iapProducts = response.iapProducts ?: LinkedList()
            // a "0" result in the merged extras goes on to purchase verification
            if ("0" == model.getIssuesResponse().extras["result"]) {
                model.verifyPurchase(null, null, true)
            } else {
                model.loadPaymentContent(true)
            }
        } else {
            model.loadPaymentContent(true)
        }
    }
}
