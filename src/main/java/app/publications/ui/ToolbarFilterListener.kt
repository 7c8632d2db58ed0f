/*
 * Passes toolbar events to the list fragment: filter updates and view-mode changes apply only
 * while the book filter is off, and a selected filter goes either to the parent's listener or to a
 * filtered search.
 */
package app.publications.ui

import app.catalog.view.ViewMode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

class ToolbarFilterListener(
    private val owner: PublicationsListFragment,
    private val listener: PublicationsToolbar.FilterSelectionListener?
) : PublicationsListToolbar.Listener {
    override fun onFilterUpdated(filter: NewspaperFilter) {
        val viewModel = owner.viewModel
        if (!viewModel.isBookFilter()) {
            viewModel.searchRepository.currentFilter = filter
            viewModel.loadContent(filter.filterKeyword)
        }
    }

    override fun onViewModeSelected(viewMode: ViewMode) {
        if (!owner.viewModel.isBookFilter()) {
            owner.setViewMode(viewMode)
            owner.listView?.setMode(viewMode)
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter?) {
        if (filter == null) return
        // The given listener is used only when the parent implements FilterListener; if that
        // listener is null, nothing happens.
        if (owner.getParentFragment() is PublicationsFragment.FilterListener && owner.getParentFragment() != null) {
            listener?.onFilterSelected(filter)
        } else {
            // Example: a filter with a cid or a non-empty cidList makes expanded true, so false is
            // passed last.
            val expanded = filter.cid != null || filter.cidList.isNotEmpty()
            owner.pageController.openFilteredSearch(owner.routerFragment, filter, !expanded)
        }
    }
}
