/*
 * Callback for a subscription manager request that updates the publication view model's flags on
 * either outcome. Both outcomes first set canDownload to false.
 */
package app.publications.hub

import app.core.OrderHelper
import catalog.xml.SubscriptionManager

internal class LoadCallback(private val viewModel: PublicationViewModel, private val showDialog: Boolean, private val isRetry: Boolean, private val state: OrderHelper.OrderState) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        viewModel.canDownload.value = false
        // When showDialog is set, a retry shows the filter and a first attempt shows the subscribe
        // button. Without showDialog, success changes nothing more.
        if (showDialog) {
            if (isRetry) {
                viewModel.showFilter.value = true
            } else {
                viewModel.showSubscribeButton.value = true
            }
        }
    }

    override fun onError(errorMessage: String?) {
        viewModel.canDownload.value = false
        // The order state is marked free only when no dialog was requested. The error message, or
        // empty text if it is null, becomes the title.
        state.isFree = !showDialog
        viewModel.updateFavorite()
        viewModel.titleText.value = errorMessage ?: ""
    }
}
