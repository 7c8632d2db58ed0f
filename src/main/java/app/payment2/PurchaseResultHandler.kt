/*
 * Handles a purchase result and ignores failed results. With a stored purchase, it acknowledges
 * the purchase when the acknowledge flag is true and the purchase is unacknowledged. It only logs
 * when the purchase is already acknowledged, and consumes the purchase when the flag is not true.
 * Without a stored purchase it logs and restarts issue observation.
 */
package app.payment2

import com.android.billingclient.api.Purchase
import timber.log.Timber

class PurchaseResultHandler(val viewModel: PurchasePresenter) : (Boolean) -> Unit {
    val purchase: Purchase? = null
    val purchaseAcknowledged: Boolean? = null

    override fun invoke(purchased: Boolean) {
        if (!purchased)
            return

        // A local copy of the property allows the smart cast to non-null below.
        val purchase = purchase
        if (purchase != null) {
            // A null flag counts as not true, so the purchase is consumed.
            if (purchaseAcknowledged == true) {
                if (!purchase.isAcknowledged) {
                    // `PurchaseAcknowledgeAction` runs as the callback once billing finishes
                    // acknowledging.
                    viewModel.billingService.acknowledgePurchase(purchase, PurchaseAcknowledgeAction(viewModel, purchase))
                } else {
                    Timber.tag("Payment").d("item already acknowledged: ${viewModel.getIssuesResponse().issueTitle} ${viewModel.getIssuesResponse().getDate()} ")
                    viewModel.getIssuesResponse()
                }
            } else {
                viewModel.billingService.consumePurchase(purchase, PurchaseConsumeAction(viewModel))
            }
        } else {
            Timber.tag("Payment").d("item purchased-3: ${viewModel.getIssuesResponse().issueTitle} ${viewModel.getIssuesResponse().getDate()}")
            viewModel.observeIssues()
        }
    }
}
