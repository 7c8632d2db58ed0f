/*
 * Immutable payment screen state. The defaults describe an idle payment data resource with no
 * checkout step, thumbnail or action state.
 */
package app.payment2

import android.graphics.Bitmap
import app.base.PaymentStateItem
import app.core.PaymentActionState
import app.core.Resource
import app.purchase.CheckoutStep
import app.purchase.PaymentData

data class PaymentState(
    val paymentData: Resource<PaymentData> = Resource.Idle(false),
    val paymentContentType: CheckoutStep? = null,
    val singleIssueThumbnail: Bitmap? = null,
    val actionState: PaymentActionState? = null
) : PaymentStateItem
