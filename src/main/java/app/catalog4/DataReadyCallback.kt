/*
 * Records the purchase flag and refreshes issue state before running the optional callback, so the
 * callback sees the updated state.
 */
package app.catalog4

import com.evsanor.pressreader.android.ui.IssuePresenter

class DataReadyCallback(private val presenter: IssuePresenter, private val onReady: Runnable?) : Function1<Boolean,Unit> {
    override fun invoke(isPurchased: Boolean) {
        presenter.isPurchased = isPurchased
        presenter.updateIssueState()
        onReady?.run()
    }
}
