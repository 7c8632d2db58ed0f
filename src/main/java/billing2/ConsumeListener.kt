package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import logging.Logger2

class ConsumeListener(val purchase: Purchase,
                      val manager: BillingManager,
                      val callback: () -> Unit) {
    fun onConsumed(result: BillingResult, token: String) {
        if (result.responseCode == 0) {
            Logger2.tag("Payment")
            Logger2.log("item consumed: $purchase")
            manager.consumeRunning.onNext(false)
            callback()
        } else {
            Logger2.tag("Payment")
            Logger2.log("error: ${result.responseCode} consuming item: $purchase, trying again")
            // Reusing the callback means it runs only after an attempt returns 0.
            manager.consumePurchase(purchase, callback)
        }
    }
}
