/*
 * Error handler that marks the issue as not purchased and asks the presenter to update its issue
 * state.
 */
package app.catalog4

import com.evsanor.pressreader.android.ui.IssuePresenter

internal class ResetLoadingLambda(
    private val viewModel: IssuePresenter
) : (Throwable) -> Unit{
    override fun invoke(e: Throwable) {
        viewModel.isPurchased = false
        viewModel.updateIssueState()
    }
}
