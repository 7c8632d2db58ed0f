/*
 * Runs once a purchase succeeds. It logs the issue title and date, then moves the view model to
 * issue access when the flow began from the trial banner, or to confirmation otherwise. It then
 * records an analytics event chosen from the product ids and passes the Purchase to
 * processPurchase.
 */
package app.purchase

import com.android.billingclient.api.Purchase
import app.gallery.StringBuilderFactory
import logging.Logger2
import java.util.regex.Pattern

internal class PurchaseSuccessAction(
    val purchase: Purchase,
    val viewModel: PaymentViewModel,
    val trialBanner: Boolean
) : Function0<Unit> {
    override operator fun invoke() {
        val logger = Logger2.instance
        val builder = StringBuilderFactory.create(logger, "Payment", "item purchased-1: ")
        logger.log(
            builder.append(viewModel.getIssuesResponse().issueTitle)
                .append(' ')
                .append(viewModel.getIssuesResponse().getDate())
                .toString()
        )

        if (trialBanner) {
            viewModel.handleIssueAccess()
        } else {
            viewModel.showConfirmation()
        }
        val skusList = purchase.getProducts()

        // True when none of the purchased products is a one-month product
        val isSubscription =
            skusList.none {
                // The whole id must match: com.pressreader.android.1month matches, as does
                // com.pressreader.android.ab12.1month, whose optional middle segment holds up to
                // 20 letters or digits.
                Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", it)
            }

        val analyticsTracker = viewModel.analyticsTracker

        // Both branches end in processPurchase; only the analytics call differs.
        if (isSubscription) {
            analyticsTracker.onRateApp()
            viewModel.processPurchase(purchase)
        } else {
            analyticsTracker.onTrialStarted()
            viewModel.processPurchase(purchase)
        }
    }
}
