/*
 * Wraps one purchase event as a data-class module, so equality follows that event.
 */
package app.payment2

import app.base.BaseModule
import app.purchase.PurchaseEvent

data class PaymentAction(val paymentActionRequest: PurchaseEvent) : BaseModule {
}
