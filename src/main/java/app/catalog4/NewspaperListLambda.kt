package app.catalog4

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.ui.IssuePresenter
import app.util.DateFormats

internal class NewspaperListLambda(
    private val viewModel: IssuePresenter
) : (List<Newspaper>) -> Unit{
    override fun invoke(newspapers: List<Newspaper>) {
        // Each key is the newspaper id joined to its formatted issue date; undated issues add no
        // key.
        for (newspaper in newspapers) {
            if (newspaper.issueDate == null) {
                continue // skip issues without a date
            }
            viewModel.cachedIssueKeys
                .add(
                    newspaper.newspaperId + DateFormats.dateFormat
                        .format(newspaper.issueDate)
                )
        }
        // The recent list holds every newspaper given, including those skipped above.
        viewModel.setState(viewModel.state.value.copy(
            recent = newspapers
        ))
    }
}
