package app.catalog4

import com.evsanor.pressreader.android.ui.IssuePresenter

internal class RefreshRunnable(
    private val viewModel: IssuePresenter
): cu.a_2{
    /**
     * Defers entirely to the presenter's reload.
     */
    override fun run() {
        viewModel.reload()
    }
}
