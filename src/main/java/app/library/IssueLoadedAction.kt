package app.library

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.issues3.IssueViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * The order screen's issue is loaded: the toolbar shows the title, the thumbnail and date label
 * the issue, and the model's streams give the screen its state (subscription switch, listen
 * button, calendar, the issue in the library and its download state).
 */
class IssueLoadedAction(
    private val contentView: View,
    private val fragment: OemOrderFragment,
    private val viewModel: IssueViewModel
) : (Newspaper) -> Unit {
    override fun invoke(newspaper: Newspaper) {
        contentView.findViewById<Toolbar>(R.id.toolbar).title = newspaper.title
        IssueThumbnailUpdater(contentView, fragment, viewModel).run()
        viewModel.hasCoverSubject.onNext(viewModel.result.isFree)
        viewModel.visibleSubject.onNext(newspaper.isRadioSupported)
        viewModel.downloadingSubject.onNext(true)
        viewModel.fetchMyLibraryItem()
        viewModel.updateDownloadState()
    }
}
