/*
 * Forwards a boolean order result, unchanged, to the StartOrder event's completion function.
 */
package app.payment

import app.core.OrderHelper
import app.purchase.PurchaseEvent

class RequestResultCallback(private val request: PurchaseEvent.StartOrder) : OrderHelper.BooleanCallback {
    override fun onResult(result: Boolean) {
        request.completion(result)
    }
}
