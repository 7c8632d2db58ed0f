/*
 * Maps the server's reply to processed purchases into a purchase state: an error reply posts an
 * error, and any other reply posts a success whose event depends on the receipts.
 */
package app.purchase

import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import app.core.Error as ErrorState
import app.core.SuccessResult

internal class PurchaseResultMapper(private val viewModel: PaymentViewModel) : (DqResponse) -> Unit {

    override fun invoke(response: DqResponse) {
        viewModel.purchaseState.postValue(when (val res = response.response) {
            is ErrorResponse -> ErrorState(res.exception)
            else -> {
                var purchaseAction: PurchaseEvent = PurchaseEvent.Restore
                // Only a receipt child marked is-new-order="1" counts as a new purchase, which
                // opens the newspaper when the response is acknowledged and downloads it
                // otherwise; without one the event stays Restore.
                if ((res as? SuccessResponse)?.xml?.getChild("receipts")?.children?.any {
                            it.attributes["is-new-order"] == "1"
                        } == true) {
                    val issuesResponse = viewModel.issuesResponse
                    purchaseAction = if (issuesResponse.isAcknowledged) {
                        PurchaseEvent.OpenAvailableNewspaper(issuesResponse)
                    } else {
                        PurchaseEvent.DownloadAvailableNewspaper(issuesResponse)
                    }
                }
                SuccessResult(purchaseAction)
            }
        })
    }
}
