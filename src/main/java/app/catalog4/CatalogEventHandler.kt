/*
 * Reloads purchase info for a service request whose issue id equals the current order cid, passing
 * a runnable that may start a download.
 */
package app.catalog4

import app.core.OrderHelper
import com.evsanor.pressreader.android.ui.IssuePresenter

// Handler class for catalog events
class CatalogEventHandler(private val viewModel: IssuePresenter) : (OrderHelper.ServiceRequest) -> Unit {
    override fun invoke(event: OrderHelper.ServiceRequest) {
        if (viewModel.state2.mOrderState.cid != event.issueId) return
        viewModel.loadPurchaseInfo(RefreshIfNotReadyRunnable(viewModel))
    }
}
