/*
 * Handles a successful purchase much like PurchaseSuccessAction, but it logs with its own prefix.
 * It also skips the access or confirmation step when the issue has no cid, and it reports
 * onRefresh before processPurchase.
 */
package app.purchase

import com.android.billingclient.api.Purchase
import app.gallery.StringBuilderFactory
import logging.Logger2

internal class PurchaseSuccessHandler(
    val purchase: Purchase,
    val viewModel: PaymentViewModel,
    val trialBanner: Boolean
) : Function0<Unit> {
    override operator fun invoke() {
        val logger = Logger2.instance
        val builder = StringBuilderFactory.create(logger, "Payment", "item purchased-2: ")
        logger.log(
            builder.append(viewModel.getIssuesResponse().issueTitle)
                .append(' ')
                .append(viewModel.getIssuesResponse().getDate())
                .toString()
        )
        // With a null or empty cid, only onRefresh and processPurchase run.
        if (!viewModel.getIssuesResponse().getCid().isNullOrEmpty()) {
            if (trialBanner) {
                viewModel.handleIssueAccess()
            } else {
                viewModel.showConfirmation()
            }
        }
        viewModel.analyticsTracker.onRefresh()
        viewModel.processPurchase(purchase)
    }
}
