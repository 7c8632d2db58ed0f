/*
 * An RxJava Action that, when run, asks the presenter to load newspaper details.
 */
package app.catalog4

import com.evsanor.pressreader.android.ui.IssuePresenter
import io.reactivex.functions.Action

internal class RefreshRunnable(
    private val viewModel: IssuePresenter
): Action{
    override fun run() {
        viewModel.loadNewspaperDetails()
    }
}
