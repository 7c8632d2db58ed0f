/*
 * Adapts a ShowNetworkError event to a no-argument function by invoking its callback.
 */
package app.payment

import app.purchase.PurchaseEvent

class NoArgCallbackAction(private val callbacks: PurchaseEvent.ShowNetworkError) : () -> Unit {
    override fun invoke() {
        callbacks.callback.invoke()
    }
}
