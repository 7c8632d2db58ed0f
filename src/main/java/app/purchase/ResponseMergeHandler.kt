/*
 * Merges a fetched issues response's extras and products into the view model's issues response,
 * skipping the merge when the response is null. It always ends by loading payment content without
 * forcing a refresh. Unlike IssuesResponseHandler, it never verifies a purchase or touches the
 * loading flag.
 */
package app.purchase

import com.evsanor.pressreader.android.core.GetIssuesResponse
import java.util.LinkedList

class ResponseMergeHandler(val viewModel: PaymentViewModel) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val response = p1 as GetIssuesResponse?
        val model = viewModel

        if (response != null) {
            model.getIssuesResponse().extras.putAll(response.extras)
            model.getIssuesResponse().bundleProducts = response.bundleProducts
            model.getIssuesResponse().iapProducts = response.iapProducts ?: LinkedList()
        }
        model.loadPaymentContent(false)
    }
}
