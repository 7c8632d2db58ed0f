/*
 * Handles the result of setting the free flag to value. On failure it reverts the flag and reloads
 * subscription info; on success it sets both the checkbox and order-button enablement to value.
 */
package com.evsanor.pressreader.android.ui

import catalog.xml.SubscriptionManager

class SecondaryFlagCallback(val viewModel: IssuePresenter, val value: Boolean) :
    SubscriptionManager.SubscriptionCallback {
    override fun onError(message: String) {

        // Reverts to the state held before the request, so the checkbox matches the unchanged
        // flag.
        viewModel.state2.mOrderState.isFree = !value
        viewModel.setState(
            viewModel.state.value.copy(isSubscriptionsChecked = !value)
        )
        viewModel.loadSubscriptionInfo()
        viewModel.setEffect(ScreenEffect.OnLoadingStart)
        viewModel.setEffect(ScreenEffect.ShowErrorDialog(message = message))
    }

    override fun onSuccess() {
        viewModel.setEffect(ScreenEffect.OnLoadingStart)
        viewModel.setState(
            viewModel.state.value.copy(isSubscriptionsChecked = value, isOrderButtonEnabled = value)
        )
    }
}
