/*
 * Takes a newspaper list resource and turns it into issue dates for the presenter. It picks the
 * first date when none is chosen yet, then refreshes state, view and status.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class IssueDateListLambda(val viewModel: IssuePresenter) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        (p1 as Resource<List<Newspaper>>).run {
            // Loading results are ignored entirely, so no loading-start effect is emitted for
            // them.
            if (this is Resource.Loading) return@run

            viewModel.setEffect(ScreenEffect.OnLoadingStart)

            // A Success with null or empty data does nothing further; only an Error with no data
            // refreshes status and dismisses the screen.
            if (!data.isNullOrEmpty()) {
                if (this is Resource.Success) {
                    val issueDates = ArrayList<IssueDateInfo>()
                    for (item in data!!) issueDates.add(IssueDateInfo(item))

                    with(viewModel.state2) {
                        // Example: with no chosen date and dates [A, B], A is selected.
                        if (mOrderState.issueDate == null && issueDates.isNotEmpty()) {
                            viewModel.setSelectedDate(issueDates[0])
                        }
                    }
                    viewModel.setState(
                        viewModel.state.value.copy(
                            newspaper = null,
                            isSubscriptionsChecked = viewModel.state2.mOrderState.isFree,
                            isOrderButtonVisible = viewModel.state2.mOrderState.isSubscribed,
                            isOrderButtonEnabled = viewModel.state2.mOrderState.isFree
                        )
                    )
                    viewModel.state2.mIssueDates = issueDates
                    with(viewModel.state2.mOrderState) {
                        // Ensures the order state holds the first date; issueDates is non-empty
                        // here because data was already checked.
                        if (issueDate == null) {
                            issueDate = issueDates.firstOrNull()
                        }
                    }
                    viewModel.updateIssueView(false)
                    IssuePresenter.refreshStatus2(viewModel)

                }
            } else if (this is Resource.Error) {
                IssuePresenter.refreshStatus2(viewModel)
                viewModel.setEffect(ScreenEffect.OnDismiss)
            }
        }
    }
}
