/*
 * Handles the reply to acknowledging one purchase. On code 0 it pushes false to
 * manager.acknowledgeRunning and runs the callback; on any other code it logs and retries.
 */
package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import logging.Logger2

class AcknowledgeListener(val purchase: Purchase,
                          val manager: BillingManager,
                          val callback: () -> Unit) {

    fun onAcknowledged(result: BillingResult) {
        if (result.responseCode == 0) {
            Logger2.tag("Payment")
            Logger2.log("item acknowledged: $purchase")
            manager.acknowledgeRunning.onNext(false)
            callback()
        } else {
            Logger2.tag("Payment")
            Logger2.log("error: ${result.responseCode} acknowledging item: $purchase, trying again")
            // The same callback is passed on, so it runs only once an attempt returns 0.
            manager.acknowledgePurchase(purchase, callback)
        }
    }
}
