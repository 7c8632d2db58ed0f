/*
 * Handles the result of setting the subscribed flag to value. On failure it reverts the flag,
 * refreshes state and shows the error; on success it shows the order button only when value is
 * true.
 */
package com.evsanor.pressreader.android.ui

import catalog.xml.SubscriptionManager

class PrimaryFlagCallback(val viewModel: IssuePresenter, val value: Boolean) :
    SubscriptionManager.SubscriptionCallback {
    override fun onError(message: String) {
        viewModel.state2.mOrderState.isSubscribed = !value
        viewModel.updateIssueState()
        viewModel.setState(
            viewModel.state.value.copy(isSubscriptionsChecked = viewModel.state2.mOrderState.isFree)
        )
        viewModel.setEffect(ScreenEffect.ShowErrorDialog(message = message))
    }

    override fun onSuccess() {
        viewModel.setState(
            viewModel.state.value.copy(isOrderButtonVisible = value)
        )
        viewModel.setEffect(ScreenEffect.OnLoadingStart)
    }
}
