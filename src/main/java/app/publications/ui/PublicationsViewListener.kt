/*
 * When the list view is ready, it resumes loading: a saved book page token is used once, otherwise
 * the category filter's issues load if a service and key exist.
 */
package app.publications.ui

import com.evsanor.pressreader.android.publications.view.PublicationsListView

class PublicationsViewListener(private val owner: PublicationsListFragment) : PublicationsListView.Listener {
    override fun onViewReady(view: PublicationsListView) {
        val viewModel = owner.viewModel
        // A pending book page takes precedence; without one, fall through to the category check
        if (viewModel.isBookFilter()) {
            viewModel.nextPageToken?.let { pageToken ->
                viewModel.loadBooks(pageToken)
                // Cleared so that a later ready call does not load the same page again.
                viewModel.nextPageToken = null
                return
            }
        }
        if (viewModel.hasCategoryFilter()) {
            val pair = viewModel.getServiceAndKey()
            if (pair != null) {
                viewModel.paginator.loadAllIssues(pair)
            }
        }
    }
}
