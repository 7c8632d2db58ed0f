/*
 * Calls the manager's purchase callback with one purchase and its flag.
 */
package billing2

import com.android.billingclient.api.Purchase

class PurchaseCallbackRunnable(
    private val manager: BillingManager,
    private val purchase: Purchase,
    private val flag: Boolean,
): io.reactivex.functions.Action {

    override fun run() {
        // Read at run time, so a callback cleared in the meantime is skipped.
        val callback = manager.purchaseCallback
        if (callback != null) {
            callback(purchase, flag)
        }
    }
}
