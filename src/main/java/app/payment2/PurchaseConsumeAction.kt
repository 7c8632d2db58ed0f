/*
 * Runs after a purchase is consumed: it logs the issue title and date, navigates to confirmation,
 * then reports a refresh analytics event.
 */
package app.payment2

import timber.log.Timber

internal class PurchaseConsumeAction(val viewModel: PurchasePresenter) : () -> Unit {
    override fun invoke() {
        Timber.tag("Payment").d("item purchased-2: ${viewModel.getIssuesResponse().issueTitle} ${viewModel.getIssuesResponse().getDate()}")
        PurchasePresenter.navigateToConfirmation(viewModel)
        viewModel.analyticsTracker.onRefresh()
    }
}
