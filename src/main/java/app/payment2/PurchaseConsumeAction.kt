package app.payment2

import n00.a_2

internal class PurchaseConsumeAction(val viewModel: PurchasePresenter) : () -> Unit {
    override fun invoke() {
        // Confirmation is shown before the refresh is tracked.
        a_2.a("Payment", "item purchased-2: ${viewModel.issuesResponse.edition} ${viewModel.issuesResponse.issueId}")
        viewModel.navigateToConfirmation()
        viewModel.analyticsTracker.onRefresh()
    }
}
