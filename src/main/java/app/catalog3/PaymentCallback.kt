/*
 * Plays two roles, chosen by how it is called. As a BiConsumer it treats target as a two-argument
 * function and forwards both values to it. As a payment callback it treats target as a
 * PaymentOptionsFragment. After a successful purchase it logs the issue, emits a service request
 * on the default relay, opens the issue when the response asks for that, and dismisses the
 * fragment with RESULT_OK. A result of false does nothing.
 */
package app.catalog3

import android.app.Activity
import app.core.OrderHelper as PaymentFlow
import app.gallery.SleepAwareActivity
import app.gallery.StringBuilderFactory
import app.mylibrary.OpenNewspaperHelper
import app.payment.PaymentOptionsFragment
import io.reactivex.functions.BiConsumer
import logging.Logger2
import reactive.ValueRelay

class PaymentCallback(val kind: Int, val target: Any?) : BiConsumer<Any?, Any?>, PaymentFlow.BooleanCallback {
    override fun accept(t: Any?, u: Any?) {
        // The cast is unchecked, so target must be a Function2 when this is used as a BiConsumer.
        val function = target as Function2<Any?, Any?, Any?>
        when (kind) {
            0 -> function(t, u)
            else -> {
                function(t, u)
            }
        }
    }
    override fun onResult(success: Boolean) {
        val paymentOptionsFragment = target as PaymentOptionsFragment
        if (success) {
            Logger2.tree.log(
                StringBuilderFactory.create(Logger2.tree, "Payment", "item purchased: ")
                    .append(
                        paymentOptionsFragment.issuesResponse?.issueTitle
                    )
                    .append(' ')
                    .append(paymentOptionsFragment.issuesResponse?.getDate())
                    .toString()
            )

            // The request is built even when issuesResponse is null; in that case both service and
            // cid are null.
            val serviceRequest: PaymentFlow.ServiceRequest =
                PaymentFlow.ServiceRequest(
                    paymentOptionsFragment.issuesResponse?.service,
                    paymentOptionsFragment.issuesResponse?.getCid()
                )
            // The request is emitted before the issue is opened or the fragment dismissed.
            ValueRelay.DEFAULT.emit(serviceRequest)

            paymentOptionsFragment.issuesResponse?.let {
                if (it.openAfterPurchase) {
                    OpenNewspaperHelper.openByDate(
                        paymentOptionsFragment.activity as SleepAwareActivity?
                    , paymentOptionsFragment.issuesResponse?.getCid()
                    , paymentOptionsFragment.issuesResponse?.getDate()
                    )
                }
            }

            paymentOptionsFragment.dismissWithResult(Activity.RESULT_OK, null)
        }

    }
}
