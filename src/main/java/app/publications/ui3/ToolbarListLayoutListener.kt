/*
 * Dialog listener that dismisses the toolbar's dialog, sets the toolbar to list view mode,
 * refreshes its filters with the unchanged filter and reports the new mode to the details
 * listener.
 */
package app.publications.ui3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import app.menu.StorageItem
import app.catalog.view.ViewMode

class ToolbarListLayoutListener(private val toolbar: PublicationsListToolbar,
                                private val filter: NewspaperFilter) : StorageItem.ActionDialogListener {
    override fun onActionSelected(which: Int) {
        toolbar.apply {
            dialog?.dismiss()
            // Set before updateFilters so the refresh and the callback both see list mode.
            viewMode = ViewMode.List
            updateFilters(filter)
            detailsListener?.onViewModeSelected(viewMode)
        }
    }
}
