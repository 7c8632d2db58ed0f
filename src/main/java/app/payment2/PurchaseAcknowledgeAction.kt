/*
 * Runs after a purchase is acknowledged. It logs the issue title and date, restarts issue
 * observation and reports an analytics event chosen by the purchased product ids.
 */
package app.payment2

import com.android.billingclient.api.Purchase
import java.util.regex.Pattern
import timber.log.Timber

internal class PurchaseAcknowledgeAction(val viewModel: PurchasePresenter, val purchase: Purchase) : (() -> Unit) {
    override fun invoke() {
        Timber.tag("Payment").d("item purchased-1: ${viewModel.getIssuesResponse().issueTitle} ${viewModel.getIssuesResponse().getDate()}")
        viewModel.observeIssues()
        val skus = purchase.products
        if (skus.isNotEmpty()) {
            // The trial event fires if any id matches a fixed prefix, an optional dot segment of
            // up to 20 letters or digits, and a `.1month` suffix; all other cases, including no
            // ids, report `onRateApp`.
            if (skus.any { Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", it) }) {
                viewModel.apply {
                    analyticsTracker.onTrialStarted()
                }
            } else {
                viewModel.apply { analyticsTracker.onRateApp() }
            }
        } else {
            viewModel.apply { analyticsTracker.onRateApp() }
        }
    }
}
