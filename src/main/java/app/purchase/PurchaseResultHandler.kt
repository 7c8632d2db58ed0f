/*
 * Handles a billing purchase result by logging and verifying it only when the purchase's first
 * product matches the view model's product id. Other purchases are ignored without logging.
 */
package app.purchase

import com.android.billingclient.api.Purchase
import timber.log.Timber

class PurchaseResultHandler(val viewModel: PaymentViewModel) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val purchase = p1 as Purchase
        val isSuccess = p2 as Boolean

        if (purchase.products.firstOrNull() == viewModel.productId) {
            Timber.tag("IAP").d("purchased products: ${purchase.products.joinToString()} ${purchase.purchaseToken}")
            viewModel.verifyPurchase(purchase, isSuccess, false)
        }
    }
}
