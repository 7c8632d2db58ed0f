/*
 * Passes the boolean order result to the StartOrder's completion, then clears the fragment's
 * pendingRequest.
 */
package app.bundles.payment

import app.core.OrderHelper
import app.purchase.PurchaseEvent

class RequestCallback(private val request: PurchaseEvent.StartOrder, private val owner: BundlePaymentOptionsFragment) :
	OrderHelper.BooleanCallback {

	override fun onResult(result: Boolean) {
		request.completion.invoke(result)
		owner.pendingRequest = null
	}
}
