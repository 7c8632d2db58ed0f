package app.catalog4

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.ui.IssuePresenter

// Handler for when newspapers list is received
class NewspapersReceivedHandler(private val viewModel: IssuePresenter) : (List<Newspaper>) -> Unit {
    override fun invoke(newspapers: List<Newspaper>) {
        // Store the newspapers in state
        viewModel.state2.mSupplements = newspapers
        // The newspapers are stored first, because the following steps run after state holds the
        // new list.
        viewModel.updateSupplementsAction()
        viewModel.refreshUi()
        viewModel.loadNewspaperDetails()
    }
}
