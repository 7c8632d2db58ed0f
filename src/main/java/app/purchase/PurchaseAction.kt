/*
 * Signals a refresh to the analytics tracker, then passes the purchase to the view model.
 */
package app.purchase

import com.android.billingclient.api.Purchase

class PurchaseAction(private val viewModel: PaymentViewModel, private val purchase: Purchase) : () -> Unit {

    override fun invoke() {
        viewModel.analyticsTracker.onRefresh()
        viewModel.processPurchase(purchase)
    }
}
